/*
 * Gives each supported social network the fixed integer id shared with native code; getByInt turns
 * an incoming integer back into a constant, and any unmatched value, including 0, becomes UNKNOWN.
 */
package ru.pelraro.games.BattleCore.social;

public enum SocialNetId {
    UNKNOWN(0),
    TWITTER (1),
    FACEBOOK(4),
    OK(2),
    VK(3),
    GOOGLEPLUS (6);

    private final int id;

    private SocialNetId(int _id) {
        this.id = _id;
    }

    public int getId() { return id; }

    public static SocialNetId getByInt(int _id) {
        if (_id == TWITTER.getId()) { return SocialNetId.TWITTER; }
        if (_id == FACEBOOK.getId()) { return SocialNetId.FACEBOOK; }
        if (_id == OK.getId()) { return SocialNetId.OK; }
        if (_id == VK.getId()) { return SocialNetId.VK; }
        if (_id == GOOGLEPLUS.getId()) { return SocialNetId.GOOGLEPLUS; }

        return SocialNetId.UNKNOWN;
    }
}
