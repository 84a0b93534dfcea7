package com.soltezo.olimpica.SearchWord.helpers.entity;

/**
 * A round as a GameRoundDataSource stores it.
 */
public class GameRoundEntity {
}
