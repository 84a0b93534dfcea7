package com.soltezo.olimpica.SearchWord.customs.mapper;

import com.soltezo.olimpica.SearchWord.models.UsedWord;
import com.soltezo.olimpica.customViews.UsedWordViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the words of a round for the list under the board.
 */
public class UsedWordMapper {

    /**
     * One view model per word, in the same order; an empty list gives an empty list.
     */
    public List<UsedWordViewModel> map(List<UsedWord> usedWords) {
        List<UsedWordViewModel> viewModels = new ArrayList<>();
        for (UsedWord usedWord : usedWords) {
            viewModels.add(new UsedWordViewModel(usedWord));
        }
        return viewModels;
    }
}
