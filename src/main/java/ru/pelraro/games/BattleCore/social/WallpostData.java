/*
 * Immutable holder for the six values of a wall post (title, caption, description, icon URL,
 * lightweight flag and link), set once in the constructor and read only through getters; nothing
 * here checks them for null.
 */
package ru.pelraro.games.BattleCore.social;

public class WallpostData {
    private String title;
    private String caption;
    private String description;
    private String iconUrl;
    private boolean isLightWeight;
    private String link;

    public WallpostData(String _title, String _caption, String _description, String _iconUrl, boolean _isLightWeight, String _link) {
        title = _title;
        caption = _caption;
        description = _description;
        iconUrl = _iconUrl;
        isLightWeight = _isLightWeight;
        link = _link;
    }

    public String getTitle() { return title; }
    public String getCaption() { return caption;}
    public String getDescription() { return description; }
    public String getIconUrl() { return iconUrl; }
    public boolean isLightWeight() { return isLightWeight; }
    public String getLink() { return link; }
}
