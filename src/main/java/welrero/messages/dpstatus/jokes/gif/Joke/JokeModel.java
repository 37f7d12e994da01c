/*
 * Plain data holder for one joke. It is filled from the server JSON when a list loads and carries
 * favourites to and from the local database. Its getters and setters are named after the JSON
 * keys, such as getJoke_fav_counter for joke_fav_counter, while the fields themselves use camel
 * case. The favourite counter is stored as a String, so callers parse it before doing arithmetic.
 */
package welrero.messages.dpstatus.jokes.gif.Joke;

public class JokeModel {

    /**
     * The Integer fields stay null until set, so callers that unbox them or call toString on them
     * need them set first.
     */
    private Integer id,approved, jokeSubId;
    private String  jokeType, jokeSubCat, email, joke, jokeAlias, jokeSubUrl, url;
    private String  jokeFavCounter;
    private Integer  jokeId,jokeFavId;

    /**
     * Empty form used while parsing; each field is then set from its JSON key.
     */
    public JokeModel() {
    }
    /**
     * Carries only the id, which is all the favourite delete is given.
     */
    public JokeModel(Integer id) {
        this.id = id;
    }

    /**
     * Form used when saving a favourite: id, type, text, and the counter as text.
     */
    public JokeModel(Integer id, String jokeType, String joke, String jokeFavCounter) {
        this.id = id;
        this.jokeType = jokeType;
        this.joke = joke;
        this.jokeFavCounter = jokeFavCounter;
    }

    public Integer getApproved() {
        return approved;
    }

    public String getEmail() {
        return email;
    }

    public Integer getId() {
        return id;
    }

    public String getJoke() {
        return joke;
    }

    public String getJoke_alias() {
        return jokeAlias;
    }

    public String getJoke_fav_counter() {
        return jokeFavCounter;
    }

    public Integer getJoke_fav_id() {
        return jokeFavId;
    }

    public Integer getJoke_id() {
        return jokeId;
    }

    public String getJoke_sub_cat() {
        return jokeSubCat;
    }

    public Integer getJoke_sub_id() {
        return jokeSubId;
    }

    public String getJoke_sub_url() {
        return jokeSubUrl;
    }

    public String getJoke_type() {
        return jokeType;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJoke(String joke) {
        this.joke = joke;
    }

    public void setJoke_alias(String jokeAlias) {
        this.jokeAlias = jokeAlias;
    }

    public void setJoke_fav_counter(String jokeFavCounter) {
        this.jokeFavCounter = jokeFavCounter;
    }

    public void setJoke_fav_id(Integer jokeFavId) {
        this.jokeFavId = jokeFavId;
    }

    public void setJoke_id(Integer jokeId) {
        this.jokeId = jokeId;
    }

    public void setJoke_sub_cat(String jokeSubCat) {
        this.jokeSubCat = jokeSubCat;
    }

    public void setJoke_sub_id(Integer jokeSubId) {
        this.jokeSubId = jokeSubId;
    }

    public void setJoke_sub_url(String jokeSubUrl) {
        this.jokeSubUrl = jokeSubUrl;
    }

    public void setJoke_type(String jokeType) {
        this.jokeType = jokeType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
