package welrero.messages.dpstatus.jokes.gif.Status;

/**
 * Holder for status rows from the server and from the local favourites table. All fields are boxed
 * and stay null until set.
 */
public class StatusModel {

    private Integer id, favId, approved, statusSubId;
    private String statusType, status, statusAlias, email, statusSubCat, statusSubUrl;
    private String statusFavCounter;

    public StatusModel() {
    }

    /**
     * Id-only form, used when a favourite is deleted by id.
     */
    public StatusModel(Integer id) {
        this.id = id;
    }

    /**
     * Form used to save a favourite. The counter stays a string, as received.
     */
    public StatusModel(Integer id, String statusType, String status, String statusFavCounter) {
        this.id = id;
        this.statusType = statusType;
        this.status = status;
        this.statusFavCounter = statusFavCounter;
    }

    public Integer getApproved() {
        return approved;
    }

    public Integer getFav_id() {
        return favId;
    }

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_fav_counter() {
        return statusFavCounter;
    }

    public String getStatus_sub_cat() {
        return statusSubCat;
    }

    public String getStatus_sub_url() {
        return statusSubUrl;
    }

    public String getStatus_type() {
        return statusType;
    }

    public void setApproved(Integer approved) {
        this.approved = approved;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFav_id(Integer favId) {
        this.favId = favId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus_alias(String statusAlias) {
        this.statusAlias = statusAlias;
    }

    public void setStatus_fav_counter(String statusFavCounter) {
        this.statusFavCounter = statusFavCounter;
    }

    public void setStatus_sub_cat(String statusSubCat) {
        this.statusSubCat = statusSubCat;
    }

    public void setStatus_sub_id(Integer statusSubId) {
        this.statusSubId = statusSubId;
    }

    public void setStatus_sub_url(String statusSubUrl) {
        this.statusSubUrl = statusSubUrl;
    }

    public void setStatus_type(String statusType) {
        this.statusType = statusType;
    }
}
