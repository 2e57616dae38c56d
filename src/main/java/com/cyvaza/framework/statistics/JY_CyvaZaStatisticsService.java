/*
 * Buffers statistics records in a static queue, appends them as lines to a record file on a
 * background thread, and uploads finished files one at a time. Callers hand records to addTask,
 * which may first insert a synthetic background record; FileWriterThread polls the queue every 10
 * ms and, after a type 4 or 6 record, posts message 2 to the handler. The handler then runs
 * uploadFiles, which rotates the current file once it passes 2000 bytes and queues the other
 * files, and uploadNext chains uploads through message 0. The current file name is kept in
 * preferences "stt" under "SttName" and read by both the writer and the upload paths.
 */
package com.cyvaza.framework.statistics;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import syvelio.mage.utils.PathUtils;
import com.cyvaza.framework.network.RequestFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queues, flags and writer thread are static, so records added before onCreate runs are kept
 * and written once a writer thread starts.
 */
public class JY_CyvaZaStatisticsService extends Service
{
    /**
     * 是否正在写入数据
     */
    private static volatile boolean writing = false;

    /**
     * 是否正在上传
     */
    private static boolean uploading = false;

    /**
     * 任务队列
     */
    private static ConcurrentLinkedQueue<StatisticsEvent> taskQueue = new ConcurrentLinkedQueue<StatisticsEvent>();

    /**
     * 文件写入线程的实例
     */
    private static FileWriterThread writerThread;

    /**
     * 待上传的文件队列
     */
    private static ConcurrentLinkedQueue<UploadItem> uploadQueue = new ConcurrentLinkedQueue<UploadItem>();

    /**
     * 日志上传接口
     */
    private final String uploadUrl = "https://stats.example/statistics/clientEventstatistics";

    /**
     * Called by StatisticsReporter from the caller's thread; lastTask holds the previous record so
     * a gap between leaving one page and entering the next can be detected.
     */
    public static void addTask(StatisticsEvent task)
    {
        // The first record after class load has no predecessor, so no gap check is made.
        if (lastTask != null)
        {
            // 离开页面之后隔了1秒以上才进入新页面时，补一条进入后台的记录
            if (lastTask.type == 3 && task.type == 2)
            {
                long interval = (task.time - lastTask.time);

                // Example: a page is left at 10000 ms and the next is entered at 12500 ms, so the
                // interval is 2500, which is above 1000, and a background record is inserted.
                if (interval > 1000)
                {
                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "需要插入数据:" + "lastTask.time = " + lastTask.time + " , task.time = " + task.time + " , 差值为 " + interval);

                    // The inserted line is stamped 200 ms after the page was left, here 10200,
                    // while the event object below carries the current clock time.
                    String FakeTag = StatisticsReporter.buildRecord("999999", "App进入后台", 6, lastTask.time + 200);
                    StatisticsEvent FakeEvent = new StatisticsEvent(System.currentTimeMillis(), 6, FakeTag, "APP进入后台");

                    // Dispatched and queued before the real record, so the background line comes
                    // before the page-enter line in the file; being type 6, it also makes the
                    // writer request an upload.
                    FakeEvent.dispatch();

                    // 添加到待写入文件队列
                    taskQueue.offer(FakeEvent);
                }
            }
        }
        else
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "lastTask == null");

        // lastTask is replaced by every record of any type, so only a page-leave directly followed
        // by a page-enter can trigger the insert.
        lastTask = task;

        task.dispatch();

        // 添加到待写入文件队列
        taskQueue.offer(task);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onCreate:启动青禾统计Service");

        // The static writer thread may still be running from an earlier service instance, so a new
        // one starts only when none is alive.
        if (writerThread == null || !writerThread.isAlive())
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onCreate:文件写入线程未启动");

            writerThread = new FileWriterThread();
            writerThread.start();
        }
        else
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onCreate:文件写入线程已启动");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (taskQueue == null)
        {
            taskQueue = new ConcurrentLinkedQueue<StatisticsEvent>();

            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "onStartCommand:创建统计队列");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.JY_libs.statistics.cyvaza.JY_CyvaZaStatisticsService.stop");
        // A broadcast with this action makes the receiver below call stopSelf, which leads to
        // onDestroy.
        registerReceiver(stopReceiver, filter);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理停止服务的广播
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.cyvaza.JY_libs.statistics.cyvaza.JY_CyvaZaStatisticsService.stop"))
                stopSelf();
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Clearing the shared flag ends the writer loop after its current pass; stopRequested
        // stays false, so the thread closes its streams without posting a restart.
        writing = false;

        unregisterReceiver(stopReceiver);
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Returning null means the service can be started but not bound.
        return null;
    }

    /**
     * 上一个添加的统计任务
     */
    private static StatisticsEvent lastTask = null;

    /**
     * 文件存储的线程类
     */
    class FileWriterThread extends Thread
    {
        /**
         * 是否发起了停止请求
         */
        private volatile boolean stopRequested = false;

        /**
         * 文件写入对象
         */
        private FileWriter writer = null;

        /**
         * 缓存写入对象
         */
        private BufferedWriter bufferedWriter = null;

        /**
         * 该线程使用的文件名称
         */
        public String fileName = "";

        /**
         * Setting writing here re-enables the shared loop flag whenever a writer is created,
         * including after a rotation cleared it.
         */
        public FileWriterThread()
        {
            // 允许文件写入
            writing = true;

            stopRequested = false;

            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:文件写入线程被创建");
        }

        /**
         * Only sets a flag: the loop notices it after its current pass, stops, and the finally
         * block posts message 1 so a new thread opens the file now named in preferences.
         */
        public void scheduleRestart()
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:注意!文件写入线程即将重新启动");

            stopRequested = true;
        }

        @Override
        public void run()
        {
            try
            {
                syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:文件写入线程被激活");

                // Reuses the file named in preferences if there is one, so a writer started after
                // a service restart appends to the same file.
                File targetRecord = prepareRecordFile();

                syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:锁定目标文件成功");

                fileName = targetRecord.getName();

                // Opened in append mode, so lines already in the file are kept.
                writer = new FileWriter(targetRecord, true);
                bufferedWriter = new BufferedWriter(writer);

                syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:创建数据流");

                while (writing)
                {
                    // poll returns null on an empty queue; the pass then only checks for a stop
                    // request and sleeps.
                    StatisticsEvent writeTask = taskQueue.poll();

                    if (writeTask != null)
                    {
                        String TAG = writeTask.tag;

                        bufferedWriter.append(TAG + "\n");
                        // Flushing after every line keeps the file length that uploadFiles
                        // compares against 2000 up to date.
                        bufferedWriter.flush();

                        // After the line is written, types 4 and 6 ask the handler thread for an
                        // upload pass; uploadFiles ignores the request while a pass is running.
                        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:写入数据-->" + TAG);

                        // 触发文件上传
                        if (writeTask.type == 4 || writeTask.type == 6)
                            handler.sendEmptyMessage(2);
                    }

                    // Records still queued when this thread stops stay in the static queue and are
                    // written by the next writer thread into the new file.
                    if (stopRequested)
                    {
                        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:即将关闭数据流");

                        writing = false;
                    }
                    else
                        sleep(10);
                }

                // Closed and nulled here so the finally block, which covers the exception paths,
                // does not close them a second time.
                if (bufferedWriter != null)
                {
                    bufferedWriter.close();
                    bufferedWriter = null;
                }

                if (writer != null)
                {
                    writer.close();
                    writer = null;
                }

                syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:关闭数据流");
            }
            catch (IOException e)
            {
                // After an IO error or interruption the thread ends; unless a rotation had been
                // requested no replacement is posted, and queued records wait until onCreate
                // starts a writer.
                e.printStackTrace();

                syvelio.mage.log.MageLog.errorWithTag("JY_STATISTICS", "出现IO异常");
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();

                syvelio.mage.log.MageLog.errorWithTag("JY_STATISTICS", "出现线程异常");
            }
            finally
            {
                try
                {
                    if (bufferedWriter != null)
                        bufferedWriter.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                bufferedWriter = null;

                try
                {
                    if (writer != null)
                        writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                writer = null;

                // A replacement writer is requested only after scheduleRestart; a stop caused by
                // onDestroy leaves no writer running.
                if (stopRequested)
                {
                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "TaskWritter:文件写入线程执行完毕");

                    // 创建新的写入线程
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * 准备目标文件，设置新的文件名称
     *
     * @return 文件对象
     */
    private File prepareRecordFile() throws IOException
    {
        // Called from the writer thread when it starts and from uploadFiles during rotation; both
        // rely on it to create the folder, the name and the file if any is missing.
        File Folder = new File(StatisticsConfig.storagePath);

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:检查文件夹是否存在-->" + Folder.getPath());

        if (!Folder.exists())
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:文件夹不存在");

            Folder.mkdirs();

            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:文件夹已被创建");
        }
        else
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:已找到文件夹");

        SharedPreferences preferences = getSharedPreferences("stt", MODE_PRIVATE);

        // 尝试获取当前使用的文件名称
        String fileName = preferences.getString("SttName", "");

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:获取之前最新的文件名称");

        /**
         * 如果之前不存在
         */
        if (PathUtils.isEmpty(fileName))
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:没发现最新的文件名称");

            // 就设置一个
            fileName = System.currentTimeMillis() + ".stt";

            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:设置最新的文件名称为" + fileName);

            // commit writes synchronously, so the new name is stored before the writer thread or a
            // later upload pass reads it; for example a clock value of 1234567 gives 1234567.stt.
            preferences.edit().putString("SttName", fileName).commit();
        }
        else
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:最新的文件名称为" + fileName);

        // An existing file is returned as is, so new records are appended to it.
        File tagFile = new File(Folder, fileName);

        if (tagFile.exists())
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:已找到目标文件");
        else
        {
            tagFile.createNewFile();

            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "checkTargetRecordFile:已创建目标文件");
        }

        return tagFile;
    }

    /**
     * 通过Handler来完成上传和写入线程的调度
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The no-argument Handler uses the looper of the main thread, where the service object
            // is created, so all three cases and the upload code run there; 2 starts an upload
            // pass, 1 starts a writer after rotation, 0 uploads the next queued file.
            switch (msg.what)
            {
                /**
                 * 触发文件上传动作
                 */
                case 2:

                    try
                    {
                        uploadFiles();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();

                        // Resetting the flag lets a later type 4 or 6 record start a new pass
                        // after a file preparation error.
                        uploading = false;
                    }

                    break;

                /**
                 * 触发文件写入动作
                 */
                case 1:

                    // 设置新的写入线程，继续写
                    writerThread = new FileWriterThread();
                    // The new thread reads the name stored during rotation, so it writes to the
                    // fresh file.
                    writerThread.start();

                    break;

                /**
                 * 上传完下一个
                 */
                case 0:

                    // Continues the chain started by uploadFiles, one file per finished request.
                    uploadNext();

                    break;
            }
        }
    };

    /**
     * 锁定文件并上传
     */
    private void uploadFiles() throws IOException
    {
        // Only one pass runs at a time; the flag is cleared on each early return, on an
        // IOException in the handler, and when uploadNext finds the queue empty.
        if (uploading)
            return;

        // 上传状态设置为true，代表正在上传
        uploading = true;

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:设置状态为上传中");

        // 上传文件所在目录
        File DIR = new File(StatisticsConfig.storagePath);

        if (!DIR.exists())
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:上传文件所在目录不存在,结束上传");

            uploading = false;

            return;
        }

        // The folder is listed before any rotation, so a file created by prepareRecordFile further
        // down is not in this list.
        File[] allFiles = DIR.listFiles();

        if (allFiles == null || allFiles.length == 0)
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:上传文件所在目录是空目录,结束上传");

            uploading = false;

            return;
        }

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:上传文件所在目录中有" + allFiles.length + "个文件");

        SharedPreferences preferences = getSharedPreferences("stt", MODE_PRIVATE);

        // 文件名称
        String fileName = preferences.getString("SttName", "");

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:获取最新的数据文件名称");

        // 如果 fileName 为空，马上创建统计文件
        if (!PathUtils.isEmpty(fileName))
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:数据文件为" + fileName);

            File targetFile = new File(DIR, fileName);

            if (writerThread != null)
            {
                // Example: at 2500 bytes the file is rotated; at 1500 bytes writing continues and
                // the file is left out of this upload pass.
                if (targetFile != null && targetFile.exists() && targetFile.length() > 2000)
                {
                    // Removing the stored name first makes prepareRecordFile create a fresh
                    // timestamped file instead of returning the current one.
                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:数据文件存在并且大小大于2K");

                    // 清空文件名称，为的是重新计算fileName
                    preferences.edit().remove("SttName").commit();

                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:清空缓存的数据文件名称");

                    // 准备好新的文件名称
                    prepareRecordFile();

                    // 重启写入线程，开始写入新文件
                    writerThread.scheduleRestart();
                }
            }
        }
        else
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:数据文件名称为空");

            // With no stored name a file is created now, so the comparison below has a name to
            // exclude.
            prepareRecordFile();
        }

        // After a rotation this reads the new name, so the file just rotated out no longer matches
        // it and is queued in this same pass; with current A.stt rotated to B.stt and an older
        // Z.stt present, both A.stt and Z.stt are queued.
        fileName = preferences.getString("SttName", "");

        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:再次获取最新的数据文件名称-->" + fileName + "<--");

        // 把目录中除当前写入文件以外的文件开始上传
        for (File file : allFiles)
        {
            // 如果处于写入状态的文件，就不予以上传
            if (!file.getName().equals(fileName))
            {
                // Every listed entry whose name differs from the current file is queued, including
                // files left over from earlier passes that failed.
                syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:发现需要上传的文件：" + file.getName());

                // 把需要上传的文件都放进上传队列中
                uploadQueue.offer(new UploadItem(file.getName(), file.getAbsolutePath()));

                syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "uploadStatisticsFiles:已加入上传队列");
            }
        }

        // 开始上传
        uploadNext();
    }

    /**
     * 上传待上传队列中的下一个文件
     */
    private void uploadNext()
    {
        // 取出队列中的第一个待上传文件
        final UploadItem item = uploadQueue.poll();

        // 如果待上传文件项不为null，则上传它
        if (item != null)
        {
            // Files upload one at a time, because the next poll happens only from the finish
            // callback via message 0. That callback also runs after a failure, which keeps the
            // file for a later upload.
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:接到上传任务");

            // 上传到统计服务器
            RequestFactory.uploadRequest().bind(this).setUrl(uploadUrl).setRequestDesc("上传行为统计文件").addParam("file", new File(item.filePath)).send(new syvelio.mage.net.MageCallback()
            {
                @Override
                public void onProgress(long localDataLength, long writingDataLength, float progress, long speed)
                {
                    super.onProgress(localDataLength, writingDataLength, progress, speed);

                    // progress runs from 0 to 1, so it is scaled by 100 for the percentage in the
                    // log.
                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:上传中--" + progress * 100 + "%-->" + item.fileName);
                }

                // 上传是否失败
                private boolean failed;

                @Override
                public void onStart(syvelio.mage.net.request.BaseRequest thread)
                {
                    super.onStart(thread);

                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:开始上传-->" + item.fileName);
                }

                @Override
                public void onFailure(String message)
                {
                    super.onFailure(message);
                    // failed belongs to this callback instance, so each upload tracks its own
                    // failure.
                    failed = true;
                }

                @Override
                public void onFinish()
                {
                    super.onFinish();

                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:上传成功-->" + item.fileName);

                    // 删除上传成功的文件
                    File target = new File(item.filePath);
                    // The file is deleted only when no failure was reported; the exists check
                    // skips a file that is already gone.
                    if (!failed && target.exists())
                    {
                        target.delete();

                        syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:文件已删除-->" + item.fileName);
                    }

                    syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:即将检查下一个需要上传的文件");

                    // Returns to the handler thread to poll the next item; the following upload
                    // starts only after this one has finished.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public boolean acceptResponse(syvelio.mage.net.request.BaseRequest thread, String result)
                {
                    return false;
                }

                @Override
                public void onSuccess(syvelio.mage.net.request.BaseRequest thread, String msg)
                {

                }
            });
        }
        else
        {
            syvelio.mage.log.MageLog.infoWithTag("JY_STATISTICS", "upload:所有文件上传完毕");

            // An empty queue ends the pass, so the next type 4 or 6 record can start another.
            uploading = false;
        }
    }
}
