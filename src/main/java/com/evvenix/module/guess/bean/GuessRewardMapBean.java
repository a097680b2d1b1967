package com.evvenix.module.guess.bean;

/**
 * Reward ladder of the guess game: levels, the current and next rewards and the final one.
 */
public class GuessRewardMapBean {

    /**
     * Level counts arrive as text. Parse them before comparing, since "10" sorts before "9" as a
     * string.
     */
    private String level_total;
    private String level_num;
    /**
     * current, next and destination share RewardBean, which holds only the reward text.
     */
    private RewardBean current;
    private RewardBean next;
    private String next_target;
    private RewardBean destination;

    public String getLevel_total() {
        return level_total;
    }

    public void setLevel_total(String level_total) {
        this.level_total = level_total;
    }

    public String getLevel_num() {
        return level_num;
    }

    public void setLevel_num(String level_num) {
        this.level_num = level_num;
    }

    public RewardBean getCurrent() {
        return current;
    }

    public void setCurrent(RewardBean current) {
        this.current = current;
    }

    public RewardBean getNext() {
        return next;
    }

    public void setNext(RewardBean next) {
        this.next = next;
    }

    public String getNext_target() {
        return next_target;
    }

    public void setNext_target(String next_target) {
        this.next_target = next_target;
    }

    public RewardBean getDestination() {
        return destination;
    }

    public void setDestination(RewardBean destination) {
        this.destination = destination;
    }

    public static class RewardBean {
        private String reward;

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }
    }
}
