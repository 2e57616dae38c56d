package syvelio.framework.view.image.photo;

/**
 * 功能：SubsamplingScaleImageView要显示的图片来源
 */
public class PhotoSource
{

    private final String path;

    private PhotoSource(String path)
    {
        this.path = path;
    }

    /**
     * @param path 本地图片路径
     */
    public static PhotoSource fromPath(String path)
    {
        return new PhotoSource(path);
    }

    public String getPath()
    {
        return path;
    }
}
