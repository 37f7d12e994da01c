/*
 * Mutable data holder for one list entry with eight string fields. Each has a getter and a setter
 * that read or store the value with no checks, so any field is null until set. ActorAdapter reads
 * only getImage and getName.
 */
package welrero.messages.dpstatus.jokes.gif.Adpter;

public class Actors{
    
    /**
     * Passed unchanged to Glide's load, so it must be a string Glide can resolve, such as a URL or
     * a file path.
     */
    private String image;
    private String name;
    private String link;
    private String spouse;
    private String children;
    private String arrangeId;
    private String accountNo;  
    private String height; 
    

    public String getChildren() {
        return children;
    }
    public String getHeight() {
        return height;
    }
    public String getImage() {
        return image;
    }
    public String getName() {
        return name;
    }
    public String getSpouse() {
        return spouse; 
    }
    /**
     * The lowercase getters and setters here must be called by these exact names, since they do
     * not follow the getX pattern of the others.
     */
    public String getaccountno() {
        return accountNo;
    }
    public String getarrangeid() {
        return arrangeId;
    }
    public String getlink() {
        return link;
    }
    public void setChildren(String children) {
        this.children=children;
    }
    public void setHeight(String height) {
        this.height=height;
    }
    public void setImage(String image) {
        this.image=image;
    }
    public void setName(String name) {
        this.name=name;
    }
    public void setSpouse(String spouse) {
        this.spouse=spouse;
    }
    public void setaccountno(String accountno) {
        this.accountNo=accountno;
    }
    public void setarrangeid(String arrangeid) {
        this.arrangeId=arrangeid;
    }
    public void setlink(String link) {
        this.link=link;
    }
}
