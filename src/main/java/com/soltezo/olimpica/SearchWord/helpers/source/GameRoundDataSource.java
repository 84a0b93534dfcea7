/*
 * Declares storage for rounds keyed by an int id: reads answer through the nested callback types,
 * while saving, deleting and marking a word found return nothing.
 */
package com.soltezo.olimpica.SearchWord.helpers.source;

import com.soltezo.olimpica.SearchWord.helpers.entity.GameRoundEntity;
import com.soltezo.olimpica.SearchWord.models.UsedWord;

/**
 * Where rounds are kept between games.
 */
public interface GameRoundDataSource {

    void getGameRoundInfos(InfosCallback callback);

    void getGameRound(int gameRoundId, GameRoundCallback callback);

    void getGameRoundStat(int gameRoundId, StatCallback callback);

    void saveGameRound(GameRoundEntity gameRoundEntity);

    void saveGameRoundDuration(int gameRoundId, int duration);

    void deleteGameRounds();

    void deleteGameRound(int gameRoundId);

    /**
     * GamePlayViewModel calls this right after UsedWord.answer, so the word passed in already
     * carries its answer line.
     */
    void markWordAsAnswered(UsedWord usedWord);

    interface InfosCallback {
    }

    interface GameRoundCallback {
    }

    interface StatCallback {
    }
}
