package com.soltezo.olimpica.SearchWord.customs.mapper;

import com.soltezo.olimpica.SearchWord.customs.StreakView;
import com.soltezo.olimpica.SearchWord.models.UsedWord;

/**
 * Turns the streak line drawn on the board into the answer line of a word, and back.
 */
public class StreakLineMapper {

    /**
     * Copies every field, colour included, so map and revMap give back the same line.
     */
    public StreakView.StreakLine map(UsedWord.AnswerLine answerLine) {
        StreakView.StreakLine streakLine = new StreakView.StreakLine(answerLine.startRow, answerLine.startCol);
        streakLine.endRow = answerLine.endRow;
        streakLine.endCol = answerLine.endCol;
        streakLine.setColor(answerLine.color);
        return streakLine;
    }

    /**
     * A color of 0 stays 0 and is drawn in the override colour.
     */
    public UsedWord.AnswerLine revMap(StreakView.StreakLine streakLine) {
        return new UsedWord.AnswerLine(streakLine.startRow, streakLine.startCol,
                streakLine.endRow, streakLine.endCol, streakLine.color);
    }
}
