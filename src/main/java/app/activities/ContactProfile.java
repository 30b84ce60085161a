/*
 * Holder whose fields all start as empty strings, so a getter returns null only if a setter was
 * given null. The social setters have no getters of their own; their values are read back through
 * getId, getEmail, getState, getGender, getRole and getWebsite. Because two setters share each
 * field, the last call wins, so callers must not fill a profile through both vocabularies.
 */
package app.activities;

/**
 * A person in the contact, follower and notification lists. The lists fill it under two setter
 * vocabularies: the contact one (id, name, phone, email, ...) and the social one, whose setters
 * store into the contact fields that the adapters read (mobile number in id, following in email,
 * request sent in state, block in gender, membership in role, location in address, rider id in
 * website).
 */
public class ContactProfile {
    /**
     * Empty defaults keep the adapters' setText and comparison calls from meeting null on fields
     * the server left out.
     */
    private String id = "";
    private String name = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zip = "";
    private String country = "";
    private String gender = "";
    private String role = "";
    private String company = "";
    private String bio = "";
    private String birthDate = "";
    private String photoUrl = "";
    private String website = "";
    private String status = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Overwrites id; a later setId replaces the number again.
     */
    public void setMobileNumber(String mobileNumber) {
        this.id = mobileNumber;
    }

    /**
     * The following flag is stored in email, so a later setEmail overwrites it.
     */
    public void setFollowing(String following) {
        this.email = following;
    }

    /**
     * The request-sent flag is stored in state and is read back through getState.
     */
    public void setRequestSent(String requestSent) {
        this.state = requestSent;
    }

    /**
     * The block flag is stored in gender and is read back through getGender.
     */
    public void setBlock(String block) {
        this.gender = block;
    }

    /**
     * Shares role with setLcMember. For example, setRegistered("1") followed by setLcMember("0")
     * leaves getRole() returning "0".
     */
    public void setRegistered(String registered) {
        this.role = registered;
    }

    public void setLcMember(String lcMember) {
        this.role = lcMember;
    }

    /**
     * Location overwrites any value given to setAddress.
     */
    public void setLocation(String location) {
        this.address = location;
    }

    /**
     * The rider id is read back through getWebsite.
     */
    public void setRiderId(String riderId) {
        this.website = riderId;
    }
}
