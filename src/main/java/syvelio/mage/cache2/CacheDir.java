/*
 * Holds the description of one cache directory: an index fixed at construction, plus a name,
 * author, description, relative and absolute paths and a feature string set through setters.
 */
package syvelio.mage.cache2;

public class CacheDir
{

    // 缓存目录Id
    private int index = -1;

    // 缓存目录名称
    private String name;

    // 缓存目录作者
    private String author;

    // 缓存目录介绍
    private String desc;

    // 相对路径
    private String relativePath;

    // 绝对路径
    private String absolutePath;

    // 缓存特征
    private String feature;

    /**
     * Leaves index at -1.
     */
    public CacheDir()
    {
        super();
    }

    public CacheDir(int index)
    {
        super();
        // index has no setter, so this constructor is the only way to give it a value.
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * author and desc have no getters here; only toString reads them.
     */
    public void setAuthor(String author)
    {
        this.author = author;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public String getRelativePath()
    {
        return relativePath;
    }

    public void setRelativePath(String relativePath)
    {
        this.relativePath = relativePath;
    }

    public String getAbsolutePath()
    {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath)
    {
        this.absolutePath = absolutePath;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    @Override
    public String toString() {
        // Lists every field except index.
        return "CacheDir{" +
                "name='" + name + '\'' +
                ", author='" + author + '\'' +
                ", desc='" + desc + '\'' +
                ", relativePath='" + relativePath + '\'' +
                ", absolutePath='" + absolutePath + '\'' +
                ", feature='" + feature + '\'' +
                '}';
    }
}
