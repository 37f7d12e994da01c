/*
 * Data holder for one richer list entry with seven string fields, each with a plain getter and
 * setter and no validation, so unset fields stay null. ActorAdapter1 reads getImage,
 * getBannerimage, getName and getdescription to fill a row.
 */
package welrero.messages.dpstatus.jokes.gif.Adpter;

public class Actors1{ 
	    private String image;
	    private String name;
	    private String link;
	    private String arrangeId;
	    private String accountNo;
	    /**
	     * Shown as the row's description text; null leaves that TextView empty.
	     */
	    private String description;
	    /**
	     * Loaded by Glide into the row's banner view with center crop, so its aspect ratio need
	     * not match the view.
	     */
	    private String bannerImage;
	    
	    public String getBannerimage() {
	        return bannerImage;
	    }
	    public String getImage() {
	        return image;
	    }
	    public String getName() {
	        return name;
	    }   
	    public String getaccountno() {
	        return accountNo;
	    }
	    public String getarrangeid() {
	        return arrangeId;
	    }
	    public String getdescription() {
	        return description;
	    }
	    public String getlink() {
	        return link;
	    }
	    public void setBannerimage(String bannerImage) {
	        this.bannerImage=bannerImage;
	    }
	    public void setImage(String image) {
	        this.image=image;
	    }
	    public void setName(String name) {
	        this.name=name;
	    }
	    public void setaccountno(String accountNo) {
	        this.accountNo=accountNo;
	    }
	    public void setarrangeid(String arrangeId) {
	        this.arrangeId=arrangeId;
	    }
	    public void setdescription(String description) {
	        this.description=description;
	    }
	    public void setlink(String link) {
	        this.link=link;
	    }

	}
