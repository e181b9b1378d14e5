/*
 * Plain data holder for one person record, with no logic, validation or type conversion. Each of
 * its 30 private fields has a getter and a setter that return or store the value unchanged. Most
 * fields are Strings. Several are typed Object, so their runtime type is whatever the filling code
 * supplies.
 */
package com.sunmi.readidcardemo.model;

public class ProjectPerson {

    /**
     * Field names keep their capitalized spelling as written. Any code that maps by field name has
     * to use these exact spellings.
     */
    private String ProjectID;
    private String EmployeeID;
    private String CompanyID;
    private String EmployeeName;
    private String IDcardNum;
    private String Job;
    /**
     * Phone and identity values are held as text, so leading zeros and separators are kept exactly
     * as supplied.
     */
    private String Tel;
    private String Sex;
    /**
     * Object-typed fields such as this one may hold any type. Callers have to check or cast before
     * using the value as text.
     */
    private Object MinZu;
    private Object ZhuZhi;
    private String DocumentID;
    private Object Native;
    private String EmerPeople;
    private String EmerPhone;
    private String Culture;
    private String Health;
    private Object TeamName;
    private Object TeamID;
    /**
     * Bank and BankAccount are plain text; no format or length is checked here.
     */
    private String Bank;
    private String BankAccount;
    private String AreaCode;
    /**
     * IsTeam and IsDeleted are Strings, not booleans. Tests on them compare text, and the
     * accessors never convert.
     */
    private String IsTeam;
    private String YingYeZZNum;
    /**
     * EntryTime and LeaveTime are stored unparsed, so any date handling is up to callers.
     */
    private String EntryTime;
    private String LeaveTime;
    private String CompanyName;
    private Object SubcontractName;
    private Object SubcontractID;
    private String IsDeleted;
    private String PolticalState;

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.EmployeeName = employeeName;
    }

    public String getIDcardNum() {
        return IDcardNum;
    }

    public void setIDcardNum(String IDcardNum) {
        // The parameter has the field's exact name, so this. is required; without it the parameter
        // would be assigned to itself and the field would stay unchanged.
        this.IDcardNum = IDcardNum;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getJob() {
        return Job;
    }

    public void setJob(String job) {
        Job = job;
    }

    /**
     * Returns the stored object as is, with no conversion to String.
     */
    public Object getMinZu() {
        return MinZu;
    }

    public void setMinZu(Object minZu) {
        MinZu = minZu;
    }

    public Object getZhuZhi() {
        return ZhuZhi;
    }

    public void setZhuZhi(Object zhuZhi) {
        ZhuZhi = zhuZhi;
    }

    public String getDocumentID() {
        return DocumentID;
    }

    public void setDocumentID(String documentID) {
        DocumentID = documentID;
    }

    public Object getNative() {
        return Native;
    }

    /**
     * The parameter is named aNative because native is a reserved word in Java and cannot be used
     * as an identifier.
     */
    public void setNative(Object aNative) {
        Native = aNative;
    }

    public String getEmerPeople() {
        return EmerPeople;
    }

    public void setEmerPeople(String emerPeople) {
        EmerPeople = emerPeople;
    }

    public String getEmerPhone() {
        return EmerPhone;
    }

    public void setEmerPhone(String emerPhone) {
        EmerPhone = emerPhone;
    }

    public String getCulture() {
        return Culture;
    }

    public void setCulture(String culture) {
        Culture = culture;
    }

    public String getHealth() {
        return Health;
    }

    public void setHealth(String health) {
        Health = health;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getIsTeam() {
        return IsTeam;
    }

    public void setIsTeam(String isTeam) {
        IsTeam = isTeam;
    }

    public String getPolticalState() {
        return PolticalState;
    }

    public void setPolticalState(String polticalState) {
        PolticalState = polticalState;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public String getYingYeZZNum() {
        return YingYeZZNum;
    }

    public void setYingYeZZNum(String yingYeZZNum) {
        YingYeZZNum = yingYeZZNum;
    }

    public Object getTeamName() {
        return TeamName;
    }

    public void setTeamName(Object teamName) {
        TeamName = teamName;
    }

    public Object getTeamID() {
        return TeamID;
    }

    public void setTeamID(Object teamID) {
        TeamID = teamID;
    }

    public String getEntryTime() {
        return EntryTime;
    }

    public void setEntryTime(String entryTime) {
        EntryTime = entryTime;
    }

    public String getLeaveTime() {
        return LeaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        LeaveTime = leaveTime;
    }

    public Object getSubcontractName() {
        return SubcontractName;
    }

    public void setSubcontractName(Object subcontractName) {
        SubcontractName = subcontractName;
    }

    public Object getSubcontractID() {
        return SubcontractID;
    }

    public void setSubcontractID(Object subcontractID) {
        SubcontractID = subcontractID;
    }

    /**
     * Returns the raw text; no record in this class is filtered or hidden based on it.
     */
    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }
}
