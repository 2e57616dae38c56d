package com.cyvaza.browser.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class SmsObserver {

    private static final Uri smsUri=Uri.parse("content://sms");
    private static final Uri mmsSmsUri=Uri.parse("content://mms-sms/conversations");

    private ChangeObserver observer;
    private SmsListener listener;
    private int smsCount;
    private long smsDate;
    private boolean registered=false;

    public interface SmsListener{
        void onSmsReceived(String sender,String message);
    }

    public void registerObserver(Context context, ContentObserver contentObserver){
        context.getContentResolver().registerContentObserver(mmsSmsUri, true,contentObserver);
        smsCount=countSms(context);
        smsDate=latestSmsDate(context);
    }

    public void startWatching(Context context, SmsListener smsListener) {
        listener = smsListener;
        observer=new ChangeObserver(context,new Handler());
        registerObserver(context,observer);
    }

    private void notifyNewSms(Context context) {
        long sDate=latestSmsDate(context);
        int sCount=countSms(context);
        if(sDate==-1){
            return;
        }

        if(sDate<=smsDate&&sCount<=smsCount){
            return;
        }else{
            Cursor csr=queryLatestSms(context);
            if(csr==null||csr.getCount()==0){
                return;
            }else{
                csr.moveToFirst();
                String body=csr.getString(csr.getColumnIndex("body"));
                String sender=csr.getString(csr.getColumnIndex("address"));
                csr.close();
                listener.onSmsReceived(sender, body);
            }
        }
    }

    public void register(Context context, SmsListener smsListener) {
        if(registered){
            stopWatching(context);
        }
        startWatching(context, smsListener);
        registered=true;
    }

    public void unregister(Context context) {
        if(registered){
            stopWatching(context);
            registered=false;
        }
    }

    public void stopWatching(Context context) {
        if(observer!=null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    private Cursor queryLatestSms(Context context) {
        return context.getContentResolver().query(smsUri, null, null,
                null, "_id DESC limit 1");
    }

    private int countSms(Context context){
        Cursor csr= context.getContentResolver().query(smsUri, null, "address is not null",
                null, "date DESC");
        int count=0;
        if(csr!=null){
            count=csr.getCount();
            csr.close();
        }
        return count;
    }

    /**
     * @return 最新一条短信的时间，查询失败返回-1，没有短信返回0
     */
    private long latestSmsDate(Context context){
        Cursor csr= context.getContentResolver().query(smsUri, new String[]{"date"}, null,
                null,"_id DESC limit 1");
        long date=0;
        if(csr==null){
            return -1;
        }
        if(csr.getCount()>0){
            csr.moveToFirst();
            date=csr.getLong(csr.getColumnIndex("date"));
        }
        csr.close();
        return date;
    }

    class ChangeObserver extends ContentObserver {

        private Context context;

        public ChangeObserver(Context context,Handler handler) {
            super(handler);
            this.context=context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            notifyNewSms(context);
        }
    }

}
