package com.sunmi.readidcardemo.greendao;

import java.util.Objects;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One check-in of a person: the person's data at that moment, the time, gate direction and whether it was
 * pushed to the platform (pushRecord 1) or still waits to be synced (0).
 */
@Entity
public class RecordInfo {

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
    private int pushRecord;
    private String recordType;
    private String regTime;
    private String gateDirection;

    @Generated
    public RecordInfo(Long id, String personId, String cmd, String expireTime, String facePicture, String facePictureX1, String facePictureX2, String icCard, String idCard, String name, String passPeriod, String startTime, String type, int pushRecord, String recordType, String regTime, String gateDirection) {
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
        this.pushRecord = pushRecord;
        this.recordType = recordType;
        this.regTime = regTime;
        this.gateDirection = gateDirection;
    }

    @Generated
    public RecordInfo() {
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

    public int getPushRecord() {
        return this.pushRecord;
    }

    public void setPushRecord(int pushRecord) {
        this.pushRecord = pushRecord;
    }

    public String getRecordType() {
        return this.recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRegTime() {
        return this.regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getGateDirection() {
        return this.gateDirection;
    }

    public void setGateDirection(String gateDirection) {
        this.gateDirection = gateDirection;
    }

    /**
     * Two records are the same check-in list entry when they belong to the same person.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(personId, ((RecordInfo) o).personId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(personId);
    }
}
