/*
 * Plain data holder for one file's display values, filled through setters and read through
 * getters, plus a formatter that turns a millisecond duration into a clock string.
 */
package recorder.shared;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class FileInfo {
    /**
     * The duration is formatted as the minutes and seconds of a UTC date, so no time-zone offset
     * shifts it. Because mm wraps at 60, whole hours are prefixed separately once the value
     * reaches 3,600,000 ms. Example: 65,000 gives 01:05, and 3,725,000 gives 02:05 with 1: in
     * front, so 1:02:05.
     */
    public String formatDuration(Long duration) {
        String s;
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("mm:ss");
            timeStampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            s = timeStampFormat.format(new Date(duration));
            if (duration >= 3600000) {
                s = (String.valueOf((int) (duration / 3600000))) + ":" + s;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            s = "00:00";
        }
        return s;
    }
    private File file;
    private String name;
    /**
     * Holds the text set by setDurationText and returned by getDurationText. It is kept separately
     * from durationMillis and is not derived from it.
     */
    private String durationText2;
    private Long durationMillis;
    private String fileSize;
    private String creation;
    private int imageId;
    // select file parameter
    private boolean selectionMode = false;
    private boolean fileSelected = false;
    private boolean isPlaying = false;

    public String getDurationText() {
        return durationText2;
    }

    public File getFile() {
        return file;
    }

    public  String getCreation() { return creation; }

    public Long getDurationMillis() {
        return durationMillis;

    }

    public String getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public void setDurationText(String durationText) {
        this.durationText2 = durationText;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCreation(String fileCreation) {this.creation = fileCreation; }

    public void setDurationMillis(Long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageId(int img) {
        imageId = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "file=" + file +
                ", name='" + name + '\'' +
                ", duration='" + durationText2 + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", fileCeation='" + creation + '\'' +
                ", imageIntID=" + imageId +
                ", selectionMode=" + selectionMode +
                ", fileSelected=" + fileSelected +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
