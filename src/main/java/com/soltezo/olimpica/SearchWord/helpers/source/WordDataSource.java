package com.soltezo.olimpica.SearchWord.helpers.source;

import com.soltezo.olimpica.SearchWord.models.Word;

import java.util.List;

/**
 * Where the words of a round come from.
 */
public interface WordDataSource {

    /**
     * GamePlayViewModel calls setValue inside the callback, so it must run on the main thread.
     */
    void getWords(Callback callback);

    interface Callback {
        void onWordsLoaded(List<Word> words);
    }
}
