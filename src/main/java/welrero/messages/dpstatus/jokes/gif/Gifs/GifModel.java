/*
 * Plain data holder for one GIF record, filled through setters by GifMaster's JSON parsing and
 * built directly by the adapters' constructors. GifMaster and the adapters use only the id, type,
 * url and favourite count; the other fields are held with their own getters and setters. Every
 * field is a boxed type or String, so each one is null until it is set.
 */
package welrero.messages.dpstatus.jokes.gif.Gifs;

public class GifModel {
    private Integer approved;
    /**
     * gifId is separate from itemId: getId and setId work on itemId, while getGif_id and setGif_id
     * work on gifId.
     */
    private Integer gifId;
    private Integer gifSubId;
    private String email;
    private String gifAlias;
    private String gifFavId;
    private String gifSubCat;
    private String gifSubUrl;
    /**
     * The adapters call equals on getId(), so itemId must be set before a model reaches them.
     */
    private Integer itemId;
    private String gifType;
    private String url;
    /**
     * Kept as text, as read from the JSON; callers parse it with Integer.parseInt when changing
     * it.
     */
    private String favCounter;

    /**
     * Empty model for the parser, which fills it through the setters.
     */
    public GifModel(){

    }

    /**
     * Only the id is set; the adapters use this form to delete a favourite.
     */
    public GifModel(Integer itemId) {

        this.itemId = itemId;
    }

    /**
     * Used by the adapters to store a new favourite with its current count.
     */
    public GifModel(Integer itemId, String gifType, String url, String favCounter) {
        this.itemId = itemId;
        this.gifType = gifType;
        this.url = url;
        this.favCounter = favCounter;
    }
    public Integer getApproved() {
        return approved;
    }

    public String getEmail() {
        return email;
    }

    public String getGif_alias() {
        return gifAlias;
    }

    public String getGif_fav_counter() {
        return favCounter;
    }

    public String getGif_fav_id() {
        return gifFavId;
    }

    public Integer getGif_id() {
        return gifId;
    }

    public String getGif_sub_cat() {
        return gifSubCat;
    }

    public Integer getGif_sub_id() {
        return gifSubId;
    }

    public String getGif_sub_url() {
        return gifSubUrl;
    }

    public String getGif_type() {
        return gifType;
    }

    public Integer getId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    public void setApproved(Integer approved) {

        this.approved = approved;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setGif_alias(String gif_alias) {

        this.gifAlias = gif_alias;
    }

    public void setGif_fav_counter(String gif_fav_counter) {

        this.favCounter = gif_fav_counter;
    }

    public void setGif_fav_id(String gif_fav_id) {

        this.gifFavId = gif_fav_id;
    }

    public void setGif_id(Integer gif_id) {

        this.gifId = gif_id;
    }

    public void setGif_sub_cat(String gif_sub_cat) {

        this.gifSubCat = gif_sub_cat;
    }

    public void setGif_sub_id(Integer gif_sub_id) {

        this.gifSubId = gif_sub_id;
    }

    public void setGif_sub_url(String gif_sub_url) {

        this.gifSubUrl = gif_sub_url;
    }

    public void setGif_type(String gif_type) {

        this.gifType = gif_type;
    }

    public void setId(Integer id) {

        this.itemId = id;
    }

    public void setUrl(String url) {

        this.url = url;
    }
}
