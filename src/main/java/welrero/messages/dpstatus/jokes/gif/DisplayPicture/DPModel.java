/*
 * Holds one display-picture record as plain mutable fields, each with a getter and setter named
 * after the field, except dp_fav_id, which has only a setter. All fields are boxed Integer or
 * String, so every value is null until it is set, and the favourite counter is kept as a String.
 * No method checks or converts its input.
 */
package welrero.messages.dpstatus.jokes.gif.DisplayPicture;

public class DPModel {
    private Integer category_id;
    private Integer id;
    private String dp_type;
    private String url;
    private String dp_fav_counter;
    private String dp_alias;
    private String name;
    private String email;
    private String image_fav_id;
    /**
     * Write-only: it has a setter but no getter, so nothing in this class reads it back.
     */
    private Integer dp_fav_id;

    public String getDp_sub_cat() {
        return dp_sub_cat;
    }

    public void setDp_sub_cat(String dp_sub_cat) {
        this.dp_sub_cat = dp_sub_cat;
    }

    private String dp_sub_cat;
    public Integer getDp_sub_id() {
        return dp_sub_id;
    }

    public void setDp_sub_id(Integer dp_sub_id) {
        this.dp_sub_id = dp_sub_id;
    }

    private Integer dp_sub_id;
    private Integer dp_id;
    /**
     * Boxed Integer, so null means not set rather than 0.
     */
    private Integer approved;

    public String getDp_sub_url() {
        return dp_sub_url;
    }

    public void setDp_sub_url(String dp_sub_url) {
        this.dp_sub_url = dp_sub_url;
    }

    private String dp_sub_url;

    /**
     * Leaves every field null; values come only from the setters.
     */
    public DPModel() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public DPModel(Integer id) {
        this.id = id;
    }

    /**
     * Sets id, type, url and favourite counter; the remaining fields stay null.
     */
    public DPModel(Integer id, String dp_type, String url, String dp_fav_counter) {
        this.id = id;
        this.dp_type = dp_type;
        this.url = url;
        this.dp_fav_counter = dp_fav_counter;
    }

    public String getImage_fav_id() {
        return image_fav_id;
    }

    public void setImage_fav_id(String image_fav_id) {
        this.image_fav_id = image_fav_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }



    public Integer getDp_id() {
        return dp_id;
    }

    public void setDp_id(Integer dp_id) {
        this.dp_id = dp_id;
    }

    public Integer getApproved() {
        return approved;
    }

    public void setApproved(Integer approved) {
        this.approved = approved;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDp_alias() {
        return dp_alias;
    }

    public void setDp_alias(String dp_alias) {
        this.dp_alias = dp_alias;
    }

    public String getDp_type() {
        return dp_type;
    }

    public void setDp_type(String dp_type) {
        this.dp_type = dp_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDp_fav_counter() {
        return dp_fav_counter;
    }

    public void setDp_fav_counter(String dp_fav_counter) {
        this.dp_fav_counter = dp_fav_counter;
    }

    public void setDp_fav_id(Integer dp_fav_id) {
        this.dp_fav_id = dp_fav_id;
    }
}
