/*
 * A Room entity for a download task, kept unique by url through its index. downloadState stores
 * the int code of a DownloadState, which setState and getState convert. Two tasks are equal when
 * their urls are equal, so sets and maps key tasks by url. The @Ignore fields are not restored
 * when a row is read back.
 */
package com.quanotro.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.quanotro.service.HttpConfig;

/**
 * 下载任务。只有 id、url、localPath、downloadState 存入数据库，其余字段只在内存中。
 */
@Entity(indices = {@Index(value = {"url"}, unique = true)})
public class DownInfo {

    // A boxed Long, so a new task can have a null id and Room assigns one on insert.
    @PrimaryKey(autoGenerate = true)
    private Long id;
    private String url;
    private String localPath;
    // Boxed, so a task with no state yet holds null, and getState then returns null.
    private Integer downloadState;

    @Ignore
    private String md5;
    @Ignore
    private String[] md5s;
    @Ignore
    private long sectionLength;
    @Ignore
    private long fileLength;
    @Ignore
    private Object mParam;
    @Ignore
    private HttpConfig mHttpConfig;
    @Ignore
    private int errorCode;
    @Ignore
    private String errorMsg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    // state must not be null, since its code is read directly.
    public void setState(DownloadState state) {
        this.downloadState = state.getState();
    }

    // Searches the DownloadState values linearly for a matching code. Returns null when none
    // matches, including when downloadState is null.
    public DownloadState getState() {
        for (DownloadState state : DownloadState.values()) {
            if (state.getState().equals(downloadState)) {
                return state;
            }
        }
        return null;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String[] getMd5s() {
        return md5s;
    }

    public void setMd5s(String[] md5s) {
        this.md5s = md5s;
    }

    public long getSectionLength() {
        return sectionLength;
    }

    public void setSectionLength(long sectionLength) {
        this.sectionLength = sectionLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public Object getmParam() {
        return mParam;
    }

    public void setmParam(Object mParam) {
        this.mParam = mParam;
    }

    public HttpConfig getmHttpConfig() {
        return mHttpConfig;
    }

    public void setmHttpConfig(HttpConfig mHttpConfig) {
        this.mHttpConfig = mHttpConfig;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    // Identity is by url only: two DownInfo objects with the same url are equal whatever their id,
    // path or state, which matches the unique url index. A task whose url is null equals only
    // itself.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownInfo)) {
            return false;
        }
        return url != null && url.equals(((DownInfo) o).url);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null url hashes to 0.
        return url != null ? url.hashCode() : 0;
    }
}
