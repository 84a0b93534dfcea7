package com.soltezo.olimpica.customViews;

import com.soltezo.olimpica.SearchWord.customs.StreakView;
import com.soltezo.olimpica.SearchWord.customs.mapper.StreakLineMapper;
import com.soltezo.olimpica.SearchWord.models.UsedWord;

/**
 * A word of the round as the list under the board shows it; a found word brings its line.
 */
public class UsedWordViewModel {
    /**
     * The wrapped word. Every getter reads through to it, so a change to the word shows on the
     * next call.
     */
    private UsedWord usedWord;

    public UsedWordViewModel(UsedWord usedWord) {
        this.usedWord = usedWord;
    }

    public UsedWord getUsedWord() {
        return usedWord;
    }

    public int getId() {
        return usedWord.getId();
    }

    public String getString() {
        return usedWord.getString();
    }

    public boolean isAnswered() {
        return usedWord.isAnswered();
    }

    /**
     * A new mapper maps the answer line on every call, so each call returns a fresh StreakLine.
     */
    public StreakView.StreakLine getStreakLine() {
        return new StreakLineMapper().map(usedWord.getAnswerLine());
    }
}
