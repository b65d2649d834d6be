// Stand-in for an IronSource rewarded video placement: its name and reward.
package com.ironsource.mediationsdk.e;

public class k {
    private final String name;
    private final String rewardName;
    private final int rewardAmount;

    public k(String name, String rewardName, int rewardAmount) {
        this.name = name;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "placement " + name + ", reward " + rewardAmount + " " + rewardName;
    }
}
