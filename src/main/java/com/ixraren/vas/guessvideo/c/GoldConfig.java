/*
 * Holds the coin amounts and two display switches for the game in one mutable object, each
 * starting at a built-in value until a setter replaces it. GlobalSettings fills it from remote
 * config or from stored preferences, so these initial values show through when a GoldConfig is
 * built directly or when loading falls back to a new instance.
 */
package com.ixraren.vas.guessvideo.c;

public class GoldConfig {
    /**
     * GlobalSettings.loadGoldSettings uses its own getInt defaults, which match these except
     * everydayGold and both show switches, which default to 0 there.
     */
    private int initGold = 200;
    private int errorGold = 50;
    private int rightGold = 10;
    private int introductionGold = 10;
    private int eliminateGold = 30;
    private int shareGold = 100;
    private int titbitGold = 200;
    private int everydayGold = 300;
    /**
     * The display switches are ints rather than booleans; values are stored and returned
     * unchanged, with 1 as the starting value for both.
     */
    private int showTidbit = 1;
    private int showScoreBoard = 1;

    public void setShowTidbit(int showTidbit) {
        this.showTidbit = showTidbit;
    }

    public int getShowTidbit() {
        return this.showTidbit;
    }

    public void setShowScoreBoard(int v) {
        this.showScoreBoard = v;
    }

    public int getShowScoreBoard() {
        return this.showScoreBoard;
    }

    public void setInitGold(int initGold) {
        this.initGold = initGold;
    }

    public int getInitGold() {
        return this.initGold;
    }

    public void setErrorGold(int errorGold) {
        this.errorGold = errorGold;
    }

    public int getErrorGold() {
        return this.errorGold;
    }

    public void setRightGold(int rightGold) {
        this.rightGold = rightGold;
    }

    public int getRightGold() {
        return this.rightGold;
    }

    public void setIntroductionGold(int introductionGold) {
        this.introductionGold = introductionGold;
    }

    public int getIntroductionGold() {
        return this.introductionGold;
    }

    public void setEliminateGold(int eliminateGold) {
        this.eliminateGold = eliminateGold;
    }

    public int getEliminateGold() {
        return this.eliminateGold;
    }

    public void setShareGold(int shareGold) {
        this.shareGold = shareGold;
    }

    public int getShareGold() {
        return this.shareGold;
    }

    public void setTitbitGold(int titbitGold) {
        this.titbitGold = titbitGold;
    }

    public int getTitbitGold() {
        return this.titbitGold;
    }

    public void setEverydayGold(int everydayGold) {
        this.everydayGold = everydayGold;
    }

    public int getEverydayGold() {
        return this.everydayGold;
    }
}
