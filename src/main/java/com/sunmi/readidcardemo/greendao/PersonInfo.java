package com.sunmi.readidcardemo.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A person the device may let in, as handed out by the platform's person commands.
 */
@Entity
public class PersonInfo {

    @Id(autoincrement = true)
    private Long id;
    private String personId;
    private String cmd;
    private String expireTime;
    private String facePicture;
    private String facePictureX1;
    private String facePictureX2;
    private String icCard;
    private String idCard;
    private String name;
    private String passPeriod;
    private String startTime;
    private String type;

    @Generated
    public PersonInfo(Long id, String personId, String cmd, String expireTime, String facePicture, String facePictureX1, String facePictureX2, String icCard, String idCard, String name, String passPeriod, String startTime, String type) {
        this.id = id;
        this.personId = personId;
        this.cmd = cmd;
        this.expireTime = expireTime;
        this.facePicture = facePicture;
        this.facePictureX1 = facePictureX1;
        this.facePictureX2 = facePictureX2;
        this.icCard = icCard;
        this.idCard = idCard;
        this.name = name;
        this.passPeriod = passPeriod;
        this.startTime = startTime;
        this.type = type;
    }

    @Generated
    public PersonInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return this.personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getCmd() {
        return this.cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFacePicture() {
        return this.facePicture;
    }

    public void setFacePicture(String facePicture) {
        this.facePicture = facePicture;
    }

    public String getFacePictureX1() {
        return this.facePictureX1;
    }

    public void setFacePictureX1(String facePictureX1) {
        this.facePictureX1 = facePictureX1;
    }

    public String getFacePictureX2() {
        return this.facePictureX2;
    }

    public void setFacePictureX2(String facePictureX2) {
        this.facePictureX2 = facePictureX2;
    }

    public String getIcCard() {
        return this.icCard;
    }

    public void setIcCard(String icCard) {
        this.icCard = icCard;
    }

    public String getIdCard() {
        return this.idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassPeriod() {
        return this.passPeriod;
    }

    public void setPassPeriod(String passPeriod) {
        this.passPeriod = passPeriod;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
