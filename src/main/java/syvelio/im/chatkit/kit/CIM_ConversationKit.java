/*
 * Manages conversations on top of the login, filter and database settings: it turns the other
 * side's push id into a conversation id through a user-supplied generator, keeps an in-memory
 * conversation cache and opens the chat page. openConversation finds or creates the conversation,
 * applies the title and avatar, saves it, adds it to the cache if missing, starts the template
 * Activity and records its id as the opening conversation. isConversationExist checks the database
 * first and the cache second; loadAllConversations refills the cache. setContext,
 * setConversationIdGenerator and setTemplateImpl must be called before opening a conversation.
 */
package syvelio.im.chatkit.kit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Pair;

import syvelio.im.chatkit.beans.conversation.CIM_Conversation;
import syvelio.im.chatkit.cache.CIM_ConversationCache;
import syvelio.im.chatkit.db.dao.CIM_ConversationDao;
import syvelio.im.chatkit.kit.behaviors.CIM_ConversationIdGenerator;
import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.utils.PathUtils;

import java.util.ArrayList;

/**
 * 会话Kit
 */
public class CIM_ConversationKit<T> extends CIM_IMKit<T> {

    // 会话缓存
    private CIM_ConversationCache conversationCache;

    // 当前正在打开的会话ID
    private String openingConversationId;

    // ID生成器
    private CIM_ConversationIdGenerator conversationIdGenerator;

    /**
     * The cache exists from construction, so getConversationCache never returns null.
     */
    public CIM_ConversationKit() {

        // 建立会话缓存
        conversationCache = new CIM_ConversationCache();

    }

    /**
     * Set only at the end of openConversation; closeConversation does not clear it, so it keeps
     * the last opened id.
     */
    public String getOpeningConversationId() {
        return openingConversationId;
    }

    public T setConversationIdGenerator(CIM_ConversationIdGenerator conversationIdGenerator) {

        // Rejecting null here means a later generateConversationID failure can only come from the
        // generator never being set or from it returning an id that PathUtils.isEmpty rejects.
        if( conversationIdGenerator == null )
            throw new MageRuntimeException("conversationIdGenerator不能为空!");

        this.conversationIdGenerator = conversationIdGenerator;

        return (T)this;

    }

    /***************************************************************************************
     * 通过对方的推送ID生成会话的ID
     * @param otherSidePushId 对方的推送ID
     * @return                会话的ID
     */
    public String generateConversationID(String otherSidePushId) {

        // 生成会话ID
        if( conversationIdGenerator == null )
            throw new MageRuntimeException("请通过setConversationIdGenerator()设置会话ID生成器，框架不会生成会话ID，为了适配大多IM需求，ID生成规则由你定!");

        // 生成用户ID
        String conversationId = conversationIdGenerator.generateConversationID(otherSidePushId);

        // 如果会话ID为空
        if(PathUtils.isEmpty(conversationId))
            throw new MageRuntimeException("ConversationId不能为空!!");

        // Only ids that pass the PathUtils.isEmpty check get here; any other generator result
        // throws instead.
        return conversationId;

    }

    /****************************************************************************************
     * 打开一个会话，确保会话列表存在对应的会话
     * @param activity                 当前Activity，用来打开聊天页面
     * @param otherSidePushId          对方的推送ID，需要用来生成会话的ID
     * @param chatTitle                聊天页面的标题
     * @param destTarget               对方的头像
     */
    public void openConversation(
            Activity activity,
            String otherSidePushId,
            String chatTitle,
            String destTarget) {

        // An empty extras array makes the longer overload put only the conversation id into the
        // Intent.
        this.openConversation(activity, otherSidePushId, chatTitle, destTarget, new Pair[0]);

    }

    /***************************************************************************************
     * 打开一个会话，确保会话列表存在对应的会话
     * @param activity                 当前Activity，用来打开聊天页面
     * @param otherSidePushId          对方的推送ID，需要用来生成会话的ID
     * @param chatTitle                聊天页面的标题
     * @param destTarget               对方的头像
     * @param extras                   携带的额外参数 Pair<String, String>...
     */
    public void openConversation(
            Activity activity,
            String otherSidePushId,
            String chatTitle,
            String destTarget,
            Pair<String, String> ... extras) {

        // activity不能为空
        if(activity== null)
            throw new MageRuntimeException("activity不能为空!!");

        // 会话ID不能为空
        if(PathUtils.isEmpty(otherSidePushId))
            throw new MageRuntimeException("otherSidePushID不能为空!!");

        // 生成会话ID
        String conversationId = generateConversationID(otherSidePushId);

        // 如果不存在就新建一个
        CIM_Conversation conversation;
        // The lookup checks the database and the cache by generated id, and the branch
        // below fetches the same way. The generator runs several times per call, so it
        // must return the same id for the same push id.
        if(!isConversationExist(otherSidePushId)){

            // 如果本地不存在，则新建一个
            conversation = new CIM_Conversation();

            // A new conversation takes the current login push id, which is null if setLoginPushId
            // was never called.
            conversation.setConversationId(conversationId);
            conversation.setLoginPushId(getLoginPushId());
            conversation.setOtherSidePushId(otherSidePushId);

        } else{

            // 根据是否使用数据库决定从哪里取
            if(CIM_ChatKit.getInstance().isUseDatabase()){

                // 如果本地存在会话，则取出来用
                conversation = CIM_ConversationDao.getInstance(getContext()).queryByConversationID(conversationId);

            } else {

                // 如果本地存在会话，则取出来用
                conversation = getConversationCache().findConversationByID(CIM_ChatKit.getInstance().generateConversationID(otherSidePushId));

            }

        }

        // 确保标题存在
        if(!PathUtils.isEmpty(chatTitle))
            conversation.setNickName(chatTitle);

        // 确保头像存在
        if(!PathUtils.isEmpty(destTarget))
            conversation.setAvatar(destTarget);

        // 存储会话
        conversation.save();

        // 如果会话缓存中不存在这个会话，就放进去
        if(getConversationCache().findConversationByID(conversationId) == null){

            // Checked by the generated id, so a conversation fetched from the database is not
            // added again while the cache still finds it by that id.
            getConversationCache().add(conversation);

        }

        // 打开聊天对话框
        Intent intent = new Intent();
        // Same key as CIM_ChatKit.KEY_CONVERSATION_ID. Extras are written after it, so an extra
        // pair with the key conversationId replaces this value in the Intent.
        intent.putExtra("conversationId", conversation.getConversationId());
        if(extras != null) {
            for(Pair pair:extras) {
                intent.putExtra((String) pair.first, (String) pair.second);
            }
        }
        // getTemplateImpl throws if no template was set; by then the conversation has already been
        // saved and cached, but the opening id is not updated.
        intent.setClass(activity, getTemplateImpl());
        activity.startActivity(intent);

        // 记录当前打开的ConversationId
        openingConversationId = conversation.getConversationId();

    }

    /*****************************************************
     * 根据conversationId关闭一个会话
     * @param conversationId  要关闭的会话的id
     */
    public void closeConversation(String conversationId) {

        // Closing is only a broadcast with action ACTION_CLOSE_CONVERSATION and the id under
        // KEY_CONVERSATION_ID; the cache, the database and the opening id are not touched here.
        Intent intent = new Intent(CIM_ChatKit.ACTION_CLOSE_CONVERSATION);
        intent.putExtra(CIM_ChatKit.KEY_CONVERSATION_ID, conversationId);

        getContext().sendBroadcast(intent);

    }

    /*****************************************************************
     * 判断某个会话是否存在，这个方法会同时在数据库和缓存里都去寻找。
     * @param otherSidePushId      对方的推送Id
     * @return                     是否存在
     */
    public boolean isConversationExist(String otherSidePushId) {

        // 如果ID为空就返回false
        if(PathUtils.isEmpty(otherSidePushId))
            return false;

        // 在数据库中查找会话
        CIM_Conversation conversation = CIM_ConversationDao.getInstance(getContext()).queryByConversationID(generateConversationID(otherSidePushId));

        // The database is queried even when isUseDatabase is off. Both lookups need a
        // generator and throw without one.
        if(conversation == null){

            // 尝试生成ID
            String conversationId = generateConversationID(otherSidePushId);

            // 如果在数据库中没有找到会话，就去缓存里找
            conversation = getConversationCache().findConversationByID(conversationId);

        }

        // 返回是否存在
        return conversation != null;

    }

    /********************************************
     * 加载所有的Conversation到缓存里
     */
    public void loadAllConversations(){

        // 重置缓存
        conversationCache.reset();

        // 根据是否启用数据库为判定，是否要一同读取存储的Conversation
        if(isUseDatabase()){

            // 获取所有会话
            ArrayList<CIM_Conversation> conversationArray = CIM_ConversationDao.getInstance(getContext()).queryAllByLoginPushId(getLoginPushId());
            // With no stored conversations the cache stays empty after the reset above.
            if(conversationArray.size() == 0){
                return;
            }

            // Database rows for the current login push id fill the cache; when the database is off
            // the branch is skipped and the reset leaves the cache empty.
            conversationCache.addAll(conversationArray);

        }

    }

    /**************************************************************************************
     * 判断参数传入的会话是否正在打开状态
     * @param conversationId  会话ID
     * @return                是否正在打开该会话
     */
    public boolean isOpeningConversation(@NonNull String conversationId){

        // 如果传入的会话ID为空，就返回false
        if(PathUtils.isEmpty(conversationId)) {
            // Example: with openingConversationId "a", passing "a" returns true, "b" returns
            // false, and an empty argument returns false before any comparison.
            return false;
        }

        // 如果正在打开的会话ID为空，也返回false
        if(PathUtils.isEmpty(openingConversationId)){
            // Nothing has been opened yet, so no id can match.
            return false;
        }

        // 比较是否一致
        if(openingConversationId.equals(conversationId)){
            return true;
        }

        return false;

    }

    /***************************************************
     * 获取自己的会话缓存
     *
     * @return 会话缓存
     */
    public CIM_ConversationCache getConversationCache() {

        // The same cache object that openConversation adds to and loadAllConversations refills.
        return conversationCache;

    }

}
