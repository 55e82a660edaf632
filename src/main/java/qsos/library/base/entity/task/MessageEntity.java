/*
 * Holds one shared message record whose title, send time, content, sender, sender company and type
 * are mirrored into a private SharedPreferences file named after the class. init must run before
 * any static save method, before save(), and before any getter that falls back to storage, because
 * those paths dereference the preferences field directly. The static save methods write one key
 * and then update the instance returned by instance(). save() writes six fields at once and
 * installs the object as that shared instance. Getters for the mirrored fields read storage only
 * when their in-memory value is unset, and then cache what they read.
 */
package qsos.library.base.entity.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import qsos.library.base.entity.BaseEntity;
import qsos.library.base.entity.work.FileEntity;

public class MessageEntity implements BaseEntity {

    /**
     * Static, so every MessageEntity shares one preferences file; it stays null until init is
     * called.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Shared instance returned by instance(); it is replaced by setUser or save() and cleared by
     * instanceEmpty().
     */
    private static MessageEntity item;
    private String title;
    private String sendCompany; // 公司名字
    private String sendUserAvatar;
    private int type;
    private String content;
    private int status;
    private String projectName;
    private String id;
    private String userIds;
    private String sendUser;
    private String sendTime;
    private String associationId;
    private ArrayList<FileEntity> fileEntityForms;
    private String projectId;
    private String companyId;
    private String group;
    private List<?> attachments;

    // 是否已读消息
    public static Boolean isRead = false;

    /**
     * Swaps the shared instance without writing anything to preferences.
     */
    public static void setUser(MessageEntity item) {
        MessageEntity.item = item;
    }

    /**
     * The double null check means only the first context passed in is used; later calls keep the
     * existing preferences object.
     */
    public static void init(Context context) {
        if (null == sharedPreferences) {
            synchronized (MessageEntity.class) {
                if (null == sharedPreferences) {
                    sharedPreferences = context
                            .getSharedPreferences(MessageEntity.class.getName(), Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * Creates an empty entity on first use, so callers never get null here; the getters of a fresh
     * entity then load values from preferences.
     */
    public static MessageEntity instance() {
        if (null == item) {
            synchronized (MessageEntity.class) {
                if (null == item) {
                    item = new MessageEntity();
                }
            }
        }
        return item;
    }

    /**
     * After this, the next instance() builds a new empty entity, whose getters reload the
     * persisted values.
     */
    public static void instanceEmpty() {
        item = null;
    }

    /**
     * 存储标题
     *
     * @param title
     */
    public static void saveTitle(String title) {
        // apply() writes to disk asynchronously, but the value is set on the shared instance
        // straight away, so reads through instance() see it at once.
        sharedPreferences.edit().putString("title", title).apply();
        instance().setTitle(title);
    }

    /**
     * 保存发送日期
     *
     * @param sendTime
     */
    public static void saveSendTime(String sendTime) {
        sharedPreferences.edit().putString("send_time", sendTime).apply();
        instance().setSendTime(sendTime);
    }

    public static void saveMsgContent(String content) {
        sharedPreferences.edit().putString("content", content).apply();
        instance().setContent(content);
    }

    public static void saveSendUser(String sendUserName) {
        sharedPreferences.edit().putString("send_user", sendUserName).apply();
        instance().setSendUser(sendUserName);
    }

    public static void saveSendCompany(String sendCompany) {
        sharedPreferences.edit().putString("send_company", sendCompany).apply();
        instance().setSendCompany(sendCompany);
    }

    /**
     * Only title, send time, content, sender, sender company and type are persisted; ids, status,
     * attachments, files and the other fields stay in memory only.
     */
    public void save() {
        sharedPreferences.edit().putString("title", title)
                .putString("send_time", sendTime)
                .putString("content", content)
                .putString("send_user", sendUser)
                .putString("send_company", sendCompany)
                .putInt("type", type)
                .apply();
        item = this;
    }

    public MessageEntity setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
        return this;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public String getAssociationId() {
        return associationId;
    }

    public MessageEntity setAssociationId(String associationId) {
        this.associationId = associationId;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public MessageEntity setGroup(String group) {
        this.group = group;
        return this;
    }

    public String getId() {
        return id;
    }

    public MessageEntity setId(String id) {
        this.id = id;
        return this;
    }

    public String getProjectId() {
        return projectId;
    }

    public MessageEntity setProjectId(String projectId) {
        this.projectId = projectId;
        return this;
    }

    public String getCompanyId() {
        return companyId;
    }

    public MessageEntity setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    /**
     * A null or empty title counts as unset; the stored value, or "" if none was saved, is then
     * cached in the field.
     */
    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            title = sharedPreferences.getString("title", "");
        }
        return title;
    }

    public MessageEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            content = sharedPreferences.getString("content", "");
        }
        return content;
    }

    public MessageEntity setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUserIds() {
        return userIds;
    }

    public MessageEntity setUserIds(String userIds) {
        this.userIds = userIds;
        return this;
    }

    public ArrayList<FileEntity> getFileEntityForms() {
        // When the list is null, each call returns a new empty list, so items added to it are not
        // kept on this entity.
        return null == fileEntityForms ? new ArrayList<FileEntity>() : fileEntityForms;
    }

    public MessageEntity setFileEntityForms(ArrayList<FileEntity> fileEntityForms) {
        this.fileEntityForms = fileEntityForms;
        return this;
    }

    /**
     * Zero counts as unset. Example: with type 0 and nothing stored, this returns -1 and caches
     * it, so later calls skip storage. If 0 itself was saved, storage is read again on every call.
     */
    public int getType() {
        if (type == 0) {
            type = sharedPreferences.getInt("type", -1);
        }
        return type;
    }

    public MessageEntity setType(int type) {
        this.type = type;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public MessageEntity setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public String getSendUser() {
        if (TextUtils.isEmpty(sendUser)) {
            sendUser = sharedPreferences.getString("send_user", "");
        }
        return sendUser;
    }

    public MessageEntity setSendUser(String sendUser) {
        this.sendUser = sendUser;
        return this;
    }

    /**
     * Only null triggers a storage read, so an explicitly set "" is not reloaded. An empty or
     * absent company is shown as "无", e.g. "" returns "无".
     */
    public String getSendCompany() {
        if (null == sendCompany) {
            sendCompany = sharedPreferences.getString("send_company", "");
        }
        return TextUtils.isEmpty(sendCompany) ? "无" : sendCompany;
    }

    public MessageEntity setSendCompany(String sendCompany) {
        this.sendCompany = sendCompany;
        return this;
    }

    public String getSendTime() {
        if (TextUtils.isEmpty(sendTime)) {
            sendTime = sharedPreferences.getString("send_time", "");
        }
        return sendTime;
    }

    public MessageEntity setSendTime(String sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public MessageEntity setStatus(int status) {
        this.status = status;
        return this;
    }

    public List<?> getAttachments() {
        return attachments;
    }

    public MessageEntity setAttachments(List<?> attachments) {
        this.attachments = attachments;
        return this;
    }
}
