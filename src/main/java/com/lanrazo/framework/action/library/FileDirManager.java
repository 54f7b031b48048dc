/*
 * Builds path strings under a Lanrazo directory in external storage for per-server data, covers
 * and collections. The getters create nothing on disk, and validatePath is the one method that
 * makes directories.
 */
package com.lanrazo.framework.action.library;

import android.os.Environment;

import com.lanrazo.framework.utils.Utils;

import java.io.File;

/**
 * 文件夹操作管理类
 */
public class FileDirManager {
    private static FileDirManager mFileDirManager;

    private final String COVER_DIR_NAME = "cover";
    private final String HONE_PATH_DIR = "Lanrazo";
    private final String HOME_DATA_DIR = "data";

    private final String COLLECTION_NAME = "collection";


    public static FileDirManager getInstance() {
        if (mFileDirManager == null) {
            mFileDirManager = new FileDirManager();
        }
        return mFileDirManager;
    }

    private FileDirManager() {

    }


    /**
     * Deletes every file beneath the given path, depth first, but leaves all directories in place;
     * a nonexistent path is neither a file nor listable, so nothing happens.
     */
    public void clearDirFiles(File file)
    {// 如果dir对应的文件不存在，则退出
        if(file.isFile()) //如果是文件，直接删除
        {
            file.delete();
        }
        else
        {
            File[] childFiles = file.listFiles();
            if (childFiles != null)
            {
                for(int i =0 ; i< childFiles.length ; i++)
                {
                    clearDirFiles(childFiles[i]);
                }
            }
        }
    }

    /**
     * 获取主目录下的数据文件夹
     */
    public String getHomeDataPath() {
        return getHomePath() + File.separator + HOME_DATA_DIR;
    }

    public String getHomePath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + HONE_PATH_DIR;
    }

    /**
     * Creates the whole chain of missing directories and returns the same string, so it can wrap
     * any getter; a failed mkdirs is not reported.
     */
    public String validatePath(String dir) {
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return dir;
    }

    public String getUDNDataDirPath(String strUdn) {
        // Layout is <external storage>/Lanrazo/data/<MD5 of UDN>.
        return getHomeDataPath() + File.separator + Utils.stringToMD5(strUdn);
    }

    public   String getCollectionDirPath(String serverUDN)
    {
        // Unlike the data paths, the collection directory uses the UDN as given, not its MD5.
        return getHomePath() + File.separator + COLLECTION_NAME + File.separator + serverUDN;
    }

    /**
     * Each distinct cover URL gets its own directory, which CoverManager fills with the three
     * thumbnail files.
     */
    public String getCoverPath(String strUdn, String coverUrl) {
        return getUDNDataDirPath(strUdn) + File.separator + COVER_DIR_NAME + File.separator + Utils.stringToMD5(coverUrl);
    }

    public String getCoverPath(String strUdn)
    {
       return getUDNDataDirPath(strUdn)+ File.separator + COVER_DIR_NAME;
    }
}
