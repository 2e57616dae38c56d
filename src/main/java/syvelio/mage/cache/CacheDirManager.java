/*
 * Turns cache directory entries into real folders. init first records four base locations from the
 * device and app context, then has CacheXmlLoader parse the config, which calls createDir for each
 * matching element. createDir picks the entry's base by its index, deletes plain files that block
 * the path, creates the folder, stores its absolute path on the entry, optionally adds a .nomedia
 * marker and registers the entry in CacheRegistry. getDirPath later looks paths up by name through
 * that registry.
 */
package syvelio.mage.cache;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import syvelio.mage.cache2.CacheDir;
import syvelio.mage.log.MageLog;

/**
 * 管理所有文件缓存目录的工具
 */

public class CacheDirManager {

    /**
     * 单例实现
     */
    private static CacheDirManager instance;

    /**
     * 基础路径
     */
    private String sdcardPath;
    private String sdcardCachePath;
    private String sandboxFilePath;
    private String sandboxCachePath;

    /**
     * nomedia特性，将相关文件从媒体数据库除掉
     */
    private String noMediaType = "no_media";

    private CacheDirManager(){

    }

    public static CacheDirManager getInstance(){

        if (instance == null)
            instance = new CacheDirManager();
        return instance;

    }

    /**
     * 创建目录
     * @param entry
     */
    public void createDir(@NonNull CacheDir entry) throws IOException{

        // 1. 根据相对路径，构建缓存文件夹
        String relativePath = entry.getRelativePath();

        // 1-1. 按照斜杠，切割出路径深度
        String[] allFolder = relativePath.split("/");
        // Grows by one segment per loop pass, so "images/thumbs" checks "/images" and then
        // "/images/thumbs" under the base folder.
        String tempRelativePath = "";

        // 1-2. 根据位置
        File dataFile = new File(getBasePath(entry.getIndex()));
        if (!dataFile.exists())
            dataFile.mkdirs();

        // 1-3. 不断地检查中间文件夹是否存在
        for (int i = 0; i < allFolder.length; i++){

            tempRelativePath = tempRelativePath + "/" + allFolder[i];
            // An existing directory or a missing path is left alone; only a regular file at that
            // name is deleted, so mkdirs can create a folder there.
            File currFolder = new File(dataFile, tempRelativePath);

            // 如果路径不存在，或者已经存在的是个文件夹，可以保留
            if (!currFolder.exists() || currFolder.isDirectory()) {
                MageLog.infoWithTag("MageCache", "发现同名文件夹，可保留!");
            }
            // 如果已经存在的不是个文件夹，而是个文件，需要删除
            else {
                boolean result = currFolder.delete();
                MageLog.infoWithTag("MageCache", "发现同名文件! 删除" + (result ? "成功" : "失败"));
            }

        }

        // 2. 在中间文件夹确认没有的情况下，创建最终文件夹
        File cacheFolder = new File(dataFile, relativePath);
        if (!cacheFolder.exists())
            cacheFolder.mkdirs();
        else if (!cacheFolder.isDirectory()){
            // A file sitting at the final path itself is replaced by a directory of the same name.
            cacheFolder.delete();
            cacheFolder.mkdirs();
        }

        // 3. 保存目录路径到Entry中
        entry.setAbsolutePath(cacheFolder.getAbsolutePath());

        MageLog.infoWithTag("MageCache", "目录构建成功: " + cacheFolder.getAbsolutePath());

        // 4. 根据文件夹特性，缓存路径
        if (noMediaType.equals(entry.getFeature())){
            // A feature value of "no_media" adds an empty .nomedia file, which the Android media
            // scanner treats as a signal to skip the folder; registration comes after this step,
            // so if createNewFile throws, the entry is never registered.
            File nomedia = new File(cacheFolder,".nomedia");
            if (!nomedia.exists())
                nomedia.createNewFile();

            MageLog.infoWithTag("MageCache", "nomedia特性构建成功: " + cacheFolder.getAbsolutePath());
        }

        // 4. 保存到Registry中
        CacheRegistry.getInstance().register(entry);

    }

    /**
     * 初始化
     * @param context
     */
    public void init(Context context) throws IOException, ParserConfigurationException, SAXException {

        // 1. 构建项目的基础路径
        initBasePaths(context);

        // 2. 读取配置文件
        CacheXmlLoader.load(context);

    }

    /**
     * 根据名称，获取相对应的存储路径
     * @param name
     * @return
     */
    public String getDirPath(String name){
        return CacheRegistry.getInstance().getPathByName(name);
    }

    /*
     * 初始化每个基础路径
     */
    private void initBasePaths(Context context) {

        // Must run before CacheXmlLoader.load, because loading calls createDir, which reads these
        // fields through getBasePath.
        MageLog.infoWithTag("MageCache", "正在检查基础路径");

        // 1. SDCARD
        this.sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        MageLog.infoWithTag("MageCache", "sdcardPath = " + sdcardPath);

        // 2. SDCARD_CACHE
        this.sdcardCachePath = context.getExternalCacheDir().getAbsolutePath();
        MageLog.infoWithTag("MageCache", "sdcardCachePath = " + sdcardCachePath);

        // 3. SANDBOX_FILE
        this.sandboxFilePath = context.getFilesDir().getAbsolutePath();
        MageLog.infoWithTag("MageCache", "sandboxFilePath = " + sandboxFilePath);

        // 4. SANDBOX_CACHE
        this.sandboxCachePath = context.getCacheDir().getAbsolutePath();
        MageLog.infoWithTag("MageCache", "sandboxCachePath = " + sandboxCachePath);

    }

    /*
     * 获取路径
     */
    private String getBasePath(int index){

        String basePath = "";

        // Index mapping: 1 is the external storage root, 2 the external app cache, 3 the internal
        // cache, 4 the internal files folder.
        if (index == 1)
            basePath = sdcardPath;
        else if (index == 2)
            basePath = sdcardCachePath;
        else if (index == 3)
            basePath = sandboxCachePath;
        else if (index == 4)
            basePath = sandboxFilePath;

        return basePath;

    }
}
