/*
 * Gathers the values for one bet in a flat object: names, bet and option ids, the allowed score
 * choices, a default score, and a scale with its type. Unlike the response beans it does not
 * extend BaseBean, and it mixes String and int fields. Its int fields read 0 until set, while its
 * strings and list read null.
 */
package com.evvenix.module.guess.bean;

import java.util.List;

public class GuessBetDataBean {

    private String guessName; //竞猜名称
    private String guessesName; // 竞猜内容
    private String betName;
    private String betId;
    private String betOptionId;
    /**
     * Declared as the List interface, so any List implementation can be passed in; the setter
     * keeps the caller's reference rather than copying it.
     */
    private List<String> scoreOptions;
    private int betScoreDefault;
    private String scale;
    private int scaleType;
    /**
     * related_type is an int here, while BetInfoMasterBean holds it as a string. Copying between
     * them needs Integer.parseInt, which throws on null or non-numeric text.
     */
    private int related_type;

    public int getRelated_type() {
        return related_type;
    }

    public void setRelated_type(int related_type) {
        this.related_type = related_type;
    }




    public String getBetId() {
        return betId;
    }

    public void setBetId(String betId) {
        this.betId = betId;
    }

    public String getBetOptionId() {
        return betOptionId;
    }

    public void setBetOptionId(String betOptionId) {
        this.betOptionId = betOptionId;
    }



    public String getGuessesName() {
        return guessesName;
    }

    public void setGuessesName(String guessesName) {
        this.guessesName = guessesName;
    }

    public String getGuessName() {
        return guessName;
    }

    public void setGuessName(String guessName) {
        this.guessName = guessName;
    }

    public String getBetName() {
        return betName;
    }

    public void setBetName(String betName) {
        this.betName = betName;
    }

    public List<String> getScoreOptions() {
        return scoreOptions;
    }

    public void setScoreOptions(List<String> scoreOptions) {
        this.scoreOptions = scoreOptions;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public int getBetScoreDefault() {
        return betScoreDefault;
    }

    public void setBetScoreDefault(int betScoreDefault) {
        this.betScoreDefault = betScoreDefault;
    }
}
