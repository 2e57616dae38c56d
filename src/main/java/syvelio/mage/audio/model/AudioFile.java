package syvelio.mage.audio.model;

/**
 * 一次录音的结果：文件路径、起止时间和状态(1表示达到最大时长)
 */
public class AudioFile {

    private String path;

    private long startTime;

    private long endTime;

    private int status;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 录音时长，单位毫秒
     */
    public long getDuringByMilliSecond() {
        return endTime - startTime;
    }
}
