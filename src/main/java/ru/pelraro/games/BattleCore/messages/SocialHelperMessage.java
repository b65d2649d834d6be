/*
 * Carries a social-network request or notification through the game's message system. The type
 * string picks the action, and the network id and up to two string arguments travel with it.
 * Instances are fixed once built, since the fields only have getters.
 */
package ru.pelraro.games.BattleCore.messages;

public class SocialHelperMessage extends GameMessage {
    /**
     * Each type value is the class name, a dot and the constant's own name, so no two constants
     * here share a value.
     */
    public final static String LOGIN_REQUEST_FROM_USER = "SocialHelperMessage.LOGIN_REQUEST_FROM_USER";
    public final static String LOGOUT = "SocialHelperMessage.LOGOUT";
    public final static String GET_USER_ID_REQUEST_FROM_USER = "SocialHelperMessage.GET_USER_ID_REQUEST_FROM_USER";
    public final static String GET_FRIENDS_IDS_REQUEST_FROM_USER = "SocialHelperMessage.GET_FRIENDS_IDS_REQUEST_FROM_USER";
    public final static String INVITE_FRIEND_REQUEST_FROM_USER = "SocialHelperMessage.INVITE_FRIEND_REQUEST_FROM_USER";
    public final static String SEND_POST_REQUEST_FROM_USER = "SocialHelperMessage.SEND_POST_REQUEST_FROM_USER";
    public final static String SHARE_POST_REQUEST_FROM_USER = "SocialHelperMessage.SHARE_POST_REQUEST_FROM_USER";
    public final static String LIKE_POST_REQUEST_FROM_USER = "SocialHelperMessage.LIKE_POST_REQUEST_FROM_USER";
    public final static String CHECK_LIKE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_LIKE_FOR_POST_REQUEST_FROM_USER";
    public final static String CHECK_SHARE_FOR_POST_REQUEST_FROM_USER = "SocialHelperMessage.CHECK_SHARE_FOR_POST_REQUEST_FROM_USER";
    public final static String LOAD_PHOTOS_FOR_USERS = "SocialHelperMessage.LOAD_PHOTOS_FOR_USERS";
    public final static String SEND_PICTURE = "SocialHelperMessage.SEND_PICTURE";
    public static final String CHECK_FRIENDS_PERMISSIONS = "SocialHelperMessage.CHECK_FRIENDS_PERMISSIONS";
    /**
     * Kept as a plain int, with no check or mapping applied to it here.
     */
    private int rawSocialNetId;
    private String stringParameter;
    private String secondStringParameter;

    /**
     * For types that need only one argument. The second argument is left null, so callers of
     * getSecondStringParameter must handle null.
     */
    public SocialHelperMessage(String messageType, int rawSocialNetId, String stringParameter) {
        this(messageType, rawSocialNetId, stringParameter, null);
    }

    public SocialHelperMessage(String messageType, int rawSocialNetId, String stringParameter, String secondStringParameter) {
        super(messageType);
        this.rawSocialNetId = rawSocialNetId;
        this.stringParameter = stringParameter;
        this.secondStringParameter = secondStringParameter;
    }

    public int getRawSocialNetId() {
        return rawSocialNetId;
    }

    public String getStringParameter() {
        return stringParameter;
    }

    public String getSecondStringParameter() {
        return secondStringParameter;
    }
}
