package com.sunmi.readidcardemo.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A worker known to the device by its certificate number.
 */
@Entity
public class Worker {

    @Id(autoincrement = true)
    private Long id;
    private String personId;
    private String idCode;

    @Generated
    public Worker(Long id, String personId, String idCode) {
        this.id = id;
        this.personId = personId;
        this.idCode = idCode;
    }

    @Generated
    public Worker() {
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

    public String getIdCode() {
        return this.idCode;
    }

    public void setIdCode(String idCode) {
        this.idCode = idCode;
    }
}
