/*
 * Shows and edits the signed-in user's profile: a header with avatar, ID, summary and signature
 * sits above a list of editable profile rows. On create, a cached JSON copy of the user detail is
 * drawn at once and then a fresh copy is requested. Every server reply comes back through
 * onSuccess and is routed by request code to the detail, edit or avatar-upload handler. Row clicks
 * open pickers, and a successful edit patches the matching row in profileItems and redraws the
 * list. Avatar changes go through the image picker, are compressed into two files, uploaded, and
 * the temporary files deleted. Several methods index profileItems by fixed positions, so the row
 * order built in initData is state that every updater relies on.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.ConditionAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.dialog.AvatarPicker;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.utils.BitmapUtils;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.ImagePickCallback;
import com.midalio.android.fate_it.utils.ImagePicker;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息编辑设置
 */
public class UserDetailAct extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, RequestListener, ImagePickCallback {

    /** 资料列表 */
    private ListView listView;
    /**
     * Inflated header holding avatar, ID, summary and signature; initListView adds it to the list,
     * which shifts every list position by one.
     */
    private View headerView;
    /** 资料列表适配器 */
    private ConditionAdapter adapter;
    /** 视图--用户头像 用户ID 用户摘要 */
    private ImageView avatarView;
    private TextView idView;
    private TextView infoView;

    private LinearLayout bgLayout;
    private TextView signView;
    private ImageView vipIcon;
    private ImageView privateIcon;

    /** 设置数据列表 */
    private List profileItems;
    /** 用户的实体 */
    private UserInfo user;
    /** 编辑状态的请求视图*/
    private RequestBuilder editDialog;
    /** 加载等待状态的请求视图*/
    private RequestBuilder progressDialog;
    /** 头像上传的请求视图 */
    private RequestBuilder uploadDialog;

    /** 照片选择界面提供者 */
    private AvatarPicker photoPicker;
    /** 图片选择界面提供者 */
    private ImagePicker imagePicker;

    /** 图片加载引擎 */
    private ImageLoader imageLoader;
    /** 图片加载显示的的加载选项 */
    private DisplayImageOptions displayOptions;

    /** 上传的图片的地址 */
    private String avatarPath;
    /**
     * Together with avatarPath, the compressed large avatar file made in uploadAvatar; both are
     * deleted after the upload succeeds or fails.
     */
    private String avatarBigPath;
    /**
     * Decoded from the uploaded small file so the new avatar shows at once; recycled in onDestroy.
     */
    private Bitmap avatarBitmap;

    /**
     * Preferences store holding the last raw user-detail JSON, read in onCreate before the network
     * reply arrives.
     */
    private PrefsStore userCache;
    /**
     * Only a prefix at construction; initData appends the current user's uid, so the key must not
     * be read before initData runs.
     */
    private String cacheKeyPrefix = "user_detail_info_";
    private ResponseParser userParser;

    /**
     * 按请求标识处理返回结果<p>
     * 0 用户详细资料, 1 资料修改, 2 头像上传
     */
    private void handleResult(int requestStamp, String result, Object extra) {
        // Any parse or handling exception is caught and printed, so a malformed reply leaves the
        // screen unchanged and shows no toast.
        try {
            switch (requestStamp) {
            case 0:
                // The raw JSON is cached before parsing, so any reply replaces the stored copy
                // that the next onCreate draws first.
                userCache.remove(cacheKeyPrefix);
                userCache.putString(cacheKeyPrefix, result);
                setUser(userParser.parseUserDetail(result));
                break;

            case 1:
                // extra is the tag map set in updateUserInfo, carrying the row position and the
                // display value that was sent.
                ApiResponse responseResult = userParser.parseTimedResult(result);
                onProfileEdited(responseResult, extra);
                break;

            case 2:
                ApiResponse uploadResult = userParser.parseFileResult(result);
                onAvatarUploaded(uploadResult);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 功能:处理头像上传的结果<p>
     */
    private void onAvatarUploaded(ApiResponse result) {
        // 提交成功, 操作结果的文本通知
        if ("success".equals(result.getStatus())) {
            // 记录头像设置操作
            FateApiClient.getInstance().recordAction(this, 11);

            // 本地更新显示头像, 显示VIP图标
            avatarBitmap = BitmapUtils.decodeFile(avatarPath);
            avatarView.setImageBitmap(avatarBitmap);
            // The VIP badge is shown with the plain VIP image after every successful upload,
            // whatever the earlier avatar status was.
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setImageResource(R.drawable.avatar_vip);

            //更新头像链接
            UserManager.getInstance().updateAvatar(result.getUrl());
        }
        // The toast is shown for both outcomes, and the temporary files below are deleted either
        // way.
        ToastUtil.showToast(this, "success".equals(result.getStatus()) ? "头像上传成功" : "头像上传失败");

        // 删除创建的缓存图片文件
        deleteLocalFile(avatarPath);
        deleteLocalFile(avatarBigPath);
    }

    /**
     * 功能:设置用户编辑的资料数据<p>
     *  @param message 编辑结果信息
     */
    private void onProfileEdited(ApiResponse message, Object extra) {
        // 提交成功, 操作结果的文本通知
        if ("success".equals(message.getStatus())) {
            @SuppressWarnings("rawtypes")
            Map params = (Map) extra;

            // 更新本地数据
            int pos = Integer.parseInt(params.get("position").toString());
            String value = params.get("value").toString();

            // Contact rows are recognised by a non-null contact; their value has the form
            // contact-auth, so 12345-1 sets contact 12345 and shows the VIP-only label, while any
            // other auth number, such as 12345-2, shows the private label.
            if (((ConditionItem) profileItems.get(pos)).getContact() != null) {
                ((ConditionItem) profileItems.get(pos)).setContact(value.split("-")[0]);
                String str = Integer.parseInt(value.split("-")[1]) == 1 ? "仅对VIP开放" : "保密";
                ((ConditionItem) profileItems.get(pos)).setValue(str);
            } else {
                ((ConditionItem) profileItems.get(pos)).setValue(value);
            }

            // 修改生日之后, 得出年龄重新显示
            if ("生日".equals(((ConditionItem) profileItems.get(pos)).getTitle())) {
                // Age is the current calendar year minus the year part of value (year-month-day),
                // so month and day are ignored and a birthday later this year still counts as a
                // full year.
                Calendar calendar = Calendar.getInstance();
                String[] birth = value.split("-");

                int year = calendar.get(Calendar.YEAR);
                int age = year - Integer.valueOf(birth[0]);
                String ageStr = age + "岁";
                //重新设置年龄
                ((ConditionItem) profileItems.get(2)).setValue(ageStr);
                //设置用户的年龄
                user.setAge(year - Integer.valueOf(birth[0]));
                // The header summary is rebuilt because it shows the age too.
                updateSummary(user);
            }

            //更新个人昵称
            if ("昵称".equals(((ConditionItem) profileItems.get(pos)).getTitle())) {
                // 记录昵称设置操作
                FateApiClient.getInstance().recordAction(this, 10);
                // 昵称显示更新
                setTitle(((ConditionItem) profileItems.get(pos)).getValue());
                // 更新用户昵称
                user.setNickname(((ConditionItem) profileItems.get(pos)).getValue());
                // The edited nickname is stored in the shared profile before updateNickname is
                // called with it.
                UserManager.getInstance().setProfile(user);

                //同步昵称
                UserManager.getInstance().updateNickname(user.getNickname());
            }
            // Only a successful edit redraws the list; the server message is toasted in every
            // case.
            adapter.notifyDataSetChanged();
        }
        ToastUtil.showToast(this, message.getMessage());
    }

    /**
     * 功能:更新用户VIP图标的显示<p>
     */
    private void updateVipIcon(UserInfo user) {
        // Badge rules apply only when an avatar is set; a null, empty or literal "null" avatar
        // hides the badge and leaves the private lock icon untouched.
        int vStatus = user.getAvatarStatus();

        if (user.getAvatar() == null || "".equals(user.getAvatar()) || "null".equals(user.getAvatar())) {
            vipIcon.setVisibility(View.GONE);
        } else {
            // Status 0 shows the VIP badge and 2 the SVIP badge; -1 and 1 hide it, and any other
            // value leaves the badge as it was.
            switch (vStatus) {
            case -1:
                vipIcon.setVisibility(View.GONE);
                break;

            case 0:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.avatar_vip);
                break;

            case 1:
                vipIcon.setVisibility(View.GONE);
                break;

            case 2:
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.avatar_svip);
                break;
            }

            // 设置头像锁
            if (user.isAvatarPrivate()) {
                privateIcon.setVisibility(View.VISIBLE);
            } else {
                privateIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 功能:在列表里面显示用户的头像<p>
     */
    private void loadAvatar(String avatarPath) {
        // Null or empty paths skip loading, so the image view keeps its current picture.
        if (avatarPath != null && !"".equals(avatarPath)) {
            imageLoader.displayImage(avatarPath, avatarView, displayOptions);
        }
    }

    /**
     * 功能:点击列表项 提交相对应的用户资料数据修改<p>
     */
    @SuppressWarnings("unchecked")
    void updateUserInfo(@SuppressWarnings("rawtypes") Map params, int pos, String description) {
        // The request builder is created once and reused for every edit, with request code 1 so
        // replies reach onProfileEdited.
        if (editDialog == null) {
            editDialog = RequestBuilder.create(this).setUrl(FateApiClient.getInstance().modifyUserDataUrl)
                    .setRequestCode(1).setCancelable(false).setShowDialog(true).setTitle("正在修改数据，请稍候...")
                    .setRequestType(1).setCallback(this);
        }

        // The row position and display value ride along as the request tag and come back as extra
        // in handleResult; each call replaces the tag on the shared builder.
        Map<String, Object> positions = new HashMap<String, Object>();
        positions.put("position", pos);
        positions.put("value", description);
        editDialog.setTag(positions);
        editDialog.setPostParams(params).execute();
    }

    /**
     * 功能:刷新页面视图<p>
     */
    private void refreshUser(UserInfo user) {
        // A null user changes nothing; the updaters below write fixed indices of profileItems,
        // then one notify redraws the list.
        if (user != null) {
            updateVipIcon(user);
            updateHeader(user);
            updateSummary(user);
            updateProfileItems(user);
            updatePreferences(user);
            updateContactItems(user);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 功能:删除头像的缓存<p>
     */
    private void deleteLocalFile(String filePath) {
        // Null paths and missing files are ignored; the result of delete is not checked.
        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 功能:上传头像&修改头像<p>
     */
    private void uploadAvatar(String... paths) {
        // Expects at least two paths: index 0 is compressed into avatarPath and index 1 into
        // avatarBigPath, and the picked source at index 0 is deleted once compressed.
        avatarPath = BitmapUtils.compressImage(paths[0]);
        avatarBigPath = BitmapUtils.compressImage(paths[1]);

        deleteLocalFile(paths[0]);
        // Created once with request code 2, so the reply is routed to onAvatarUploaded.
        if (uploadDialog == null) {
            uploadDialog = RequestBuilder.create(this).setCancelable(false).setShowDialog(true)
                    .setTitle("正在上传头像，请稍候...").setUrl(FateApiClient.getInstance().uploadAvatarUrl)
                    .setRequestCode(2).setRequestType(2).setCallback(this);
        }

        // Both compressed files are sent as file parameters named avatar and avatar_big.
        Map<String, File> files = new HashMap<String, File>();
        files.put("avatar", new File(avatarPath));
        files.put("avatar_big", new File(avatarBigPath));

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AppCtx.getString2(AppCtx.KEY_UID));
        // code is the hash of the uid concatenated with the hash of the stored password.
        params.put("code", HashUtil.hash(AppCtx.getString2(AppCtx.KEY_UID)
                + HashUtil.hash(AppCtx.getString2(AppCtx.KEY_PASSWORD))));

        uploadDialog.setFileParams(files).setPostParams(params).execute();
    }

    /**
     * 功能:设置头部页面的显示<p>
     */
    private void updateHeader(UserInfo user) {
        idView.setText("ID:" + user.getUid());

        String signature = "";
        // A null, empty or literal "null" signature shows a placeholder text instead.
        if (user.getSign() == null || "".equals(user.getSign()) || "null".equals(user.getSign())) {
            signature = "我正在构思一个伟大的签名...";
        } else {
            signature = user.getSign();
        }
        signView.setText(signature);

        loadAvatar(user.getAvatar());
    }

    /**
     * 功能:初始化顶部的Bar<p>
     */
    private void initToolbar() {
        initWindowViews();
        // Reads the nickname from UserManager's profile, so a profile must already be set before
        // this screen opens.
        setTitle(UserManager.getInstance().getProfile().getNickname());
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.title_back);

        setLeftClickListener(new UserDetailBackListener(this));
    }

    /**
     * 功能:设置用户摘要内容, 性别 年龄 身高 住址
     */
    private void updateSummary(UserInfo user) {
        // 用户性别
        String gender = (user.getGender() == 1) ? "男，" : "女，";
        // 年龄
        String age = user.getAge() + "岁，";
        // 身高
        String height = "";
        // A height of 0 is treated as unset and left out of the summary, and gender 1 reads as
        // male while any other value reads as female.
        if (user.getHeight() == 0) {
            height = "";
        } else {
            height = user.getHeight() + "cm，";
        }
        // 地址
        String province = (user.getProvince() == null) ? "" : user.getProvince();
        String city = (user.getCity() == null) ? "" : user.getCity();

        // For example gender 1, age 25, height 170, province A and city B give 男，25岁，170cm，AB,
        // with no separator between province and city.
        infoView.setText(gender + age + height + province + city);
    }

    /**
     * 功能:初始化数据<p>
     */
    private void initData() {
        userCache = PrefsStore.getInstance(this);
        userParser = new ResponseParser();
        // Completes the cache key with the current uid, so each account has its own cached detail.
        cacheKeyPrefix += UserManager.getInstance().getProfile().getUid();

        // Rows are added in three groups: basic items from the header array, then contact items,
        // then detailed items; later updaters write indices 0–6, 7–8 and 9–13, so the arrays must
        // keep those sizes and orders.
        profileItems = new ArrayList();

        String[] profileHeader = getResources().getStringArray(R.array.pref_profile_header);
        String[] profileContent = getResources().getStringArray(R.array.pref_profile_content);
        String[] profileContact = getResources().getStringArray(R.array.pref_contact_content);

        for (int i = 0; i < profileHeader.length; i++) {
            profileItems.add(new ConditionItem("基本资料", profileHeader[i]));
        }
        for (int i = 0; i < profileContact.length; i++) {
            // Contact rows use the four-argument constructor; onProfileEdited tells them apart
            // from the others by a non-null contact.
            profileItems.add(new ConditionItem("联系方式", profileContact[i], "请设置", "暂无"));
        }
        for (int i = 0; i < profileContent.length; i++) {
            profileItems.add(new ConditionItem("详细资料", profileContent[i]));
        }

        imageLoader = ImageLoader.getInstance();
        initDisplayOptions();

        // 接收图片获取结果的回调
        imagePicker = new ImagePicker(this);
        // The picker reports chosen images back to onImagePicked.
        imagePicker.setCallback(this);
        // 创建照片选取界面提供者
        photoPicker = AvatarPicker.create(this, imagePicker);
    }

    /**
     * 功能:初始化资料选项<p>
     */
    private void updateProfileItems(UserInfo user) {
        // 昵称
        String nickname = user.getNickname();
        // Province and city are joined with one space, which onItemClick splits again to preselect
        // the area picker.
        String gender = (user.getGender() == 1) ? "男" : "女";
        String area = (user.getProvince() == null) ? "" : user.getProvince();
        String region = (user.getCity() == null) ? "" : " " + user.getCity();
        String address = area + region;
        String height = (user.getHeight() == 0) ? "" : user.getHeight() + "cm";
        String income = (user.getIncome() == null) ? "" : user.getIncome();
        String marriage = (user.getMarriage() == null) ? "" : user.getMarriage();
        // Zero height and zero age become empty strings, so the row stays blank even though the
        // summary shows the number.
        String age = (user.getAge() == 0) ? "" : user.getAge() + "岁";

        // Element order matches the first seven rows of profileItems; index i here writes row i.
        String profile[] = { nickname, gender, age, address, height, income, marriage };

        for (int i = 0; i < profile.length; i++) {
            ((ConditionItem) profileItems.get(i)).setValue(profile[i]);
        }
    }

    /**
     * 功能:图片加载配置<p>
     */
    private void initDisplayOptions() {
        // The same default background is shown while loading, for an empty URI and on failure;
        // RGB_565 stores two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.top_default_bg).showImageForEmptyUri(R.drawable.top_default_bg)
                .showImageOnFail(R.drawable.top_default_bg).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 功能:更新用户的相关权限资料的显示<p>
     */
    private void updatePreferences(UserInfo user) {

        String qq = user.getQq();
        String qqPower = null;
        // An auth of 0 counts as unset, and such a contact row is left as initData built it.
        if (user.getQqAuth() == 0) {
            qqPower = null;
        } else {
            qqPower = "" + user.getQqAuth();
        }
        // Joins contact and auth as contact-auth, the same form onProfileEdited splits; a null
        // number also leaves the row unchanged.
        String qqSource = qq != null && qqPower != null ? qq + "-" + qqPower : null;

        String mb = user.getMobile();
        String mbPower = null;
        if (user.getMobileAuth() == 0) {
            mbPower = null;
        } else {
            mbPower = "" + user.getMobileAuth();
        }
        String mbSource = mb != null && mbPower != null ? mb + "-" + mbPower : null;

        String contact[] = { qqSource, mbSource };

        // Writes rows 7 and 8, QQ then mobile; auth 1 shows the VIP-only label and any other
        // non-zero auth shows the private label.
        for (int i = 7; i < contact.length + 7; i++) {
            if (contact[i - 7] != null) {
                ((ConditionItem) profileItems.get(i)).setValue(Integer.parseInt(contact[i - 7].split("-")[1]) == 1
                        ? "仅对VIP开放" : "保密");
                ((ConditionItem) profileItems.get(i)).setContact(contact[i - 7].split("-")[0]);
            }
        }
    }

    /**
     * 功能:初始化头部用户信息页面<p>
     */
    private void initHeaderView() {
        // Inflated with a null parent because addHeaderView in initListView attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.user_detail_head, null);
        avatarView = (ImageView) headerView.findViewById(R.id.avatar_view);
        idView = (TextView) headerView.findViewById(R.id.id_view);
        infoView = (TextView) headerView.findViewById(R.id.info_view);
        signView = (TextView) headerView.findViewById(R.id.sign_view);
        vipIcon = (ImageView) headerView.findViewById(R.id.vip_icon);
        bgLayout = (LinearLayout) headerView.findViewById(R.id.head_layout);
        privateIcon = (ImageView) headerView.findViewById(R.id.private_icon);
        // Signature and avatar taps are handled by onClick.
        signView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * 功能:更新详细资料的显示<p>
     */
    private void updateContactItems(UserInfo user) {
        String education = (user.getEducation() == null) ? "" : user.getEducation();
        String job = (user.getJob() == null) ? "" : user.getJob();
        String weight = (user.getWeight() == null) ? "" : user.getWeight();
        String star = (user.getConstellation() == null) ? "" : user.getConstellation();
        String info[] = { education, job, user.getBirthday(), weight, star };

        // Writes rows 9–13 in this order: education, job, birthday, weight, constellation.
        for (int i = 9; i < info.length + 9; i++) {
            ((ConditionItem) profileItems.get(i)).setValue(info[i - 9]);
        }
    }

    /**
     * 功能:初始化列表内容<p>
     */
    private void initListView() {
        listView = (ListView) findViewById(R.id.user_detail_listview);

        // Added before setAdapter; the header takes list position 0, which is why onItemClick
        // subtracts one.
        listView.addHeaderView(headerView);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new ConditionAdapter(this, profileItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 功能:设置页面显示的用户数据实体<p>
     */
    private void setUser(UserInfo user) {
        // The parsed user replaces the shared profile in UserManager before the screen is redrawn.
        UserManager.getInstance().setProfile(user);
        this.user = user;

        refreshUser(user);
    }

    /**
     * 功能:按性别设置标题栏和顶部布局的背景<p>
     */
    private void applyBackground() {
        UserManager userManager = UserManager.getInstance();
        if (userManager.getProfile() != null) {
            // Gender 1 and 2 pick the male and female backgrounds, while other values keep the
            // layout's default; bgLayout is needed, so initHeaderView must run first.
            switch (userManager.getProfile().getGender()) {
            case 1:
                setTitleBarBackground(R.drawable.top_default_bg_male);
                bgLayout.setBackgroundResource(R.drawable.top_default_bg_male);
                break;
            case 2:
                setTitleBarBackground(R.drawable.top_default_bg_female);
                bgLayout.setBackgroundResource(R.drawable.top_default_bg_female);
                break;
            }
        }
    }
    /**
     * 功能:加载用户的详细资料实体<p>
     */
    public void requestCustomTitle() {
        // Request code 0 with no dialog, so cached data stays visible while the fresh detail
        // loads; the builder is reused on later calls.
        if (progressDialog == null) {
            progressDialog = RequestBuilder.create(this).setUrl(FateApiClient.getInstance().userDetailUrl)
                    .setRequestCode(0).setCancelable(false).setShowDialog(false).setRequestType(0)
                    .setCallback(this);
        }
        progressDialog.execute();
    }
    /**
     * 功能:请求成功的回调(用户详细信息加载成功/操作成功)<p>
     *
     * @param result 结果
     */
    @Override
    public void onSuccess(RequestResult result) {
        // Only SuccessResult replies are routed, by the request code set on each builder and with
        // the builder's tag as extra.
        if (result instanceof SuccessResult) {
            SuccessResult sresult = (SuccessResult) result;
            handleResult(sresult.getRequestCode(), sresult.getResponse(), sresult.getTag());
        }
    }
    /**
     * 功能:请求失败的回调<p>
     *
     * @param result 请求失败的结果
     * @param e 错误信息
     */
    @Override
    public void onFailure(RequestResult result, Exception e) {
        // Only a failed avatar upload (code 2) needs cleanup, so its compressed temporary files
        // are deleted; failed loads and edits are silent.
        if (result instanceof SuccessResult) {
            if (((SuccessResult) result).getRequestCode() == 2) {
                deleteLocalFile(avatarPath);
                deleteLocalFile(avatarBigPath);
            }
        }
    }

    @Override
    public void onImagePicked(String... localPaths) {
        // A null result shows an error toast instead of starting an upload.
        if (localPaths != null) {
            uploadAvatar(localPaths);
        } else {
            ToastUtil.showToast(this, "操作失误，请稍候再试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image picker first so it can handle its own request codes and
        // report through onImagePicked.
        imagePicker.onActivityResult(requestCode, resultCode, data, true);

        // sign值更改
        if (requestCode == 100 && resultCode == 200) {
            // Request code 100 matches the signature editor started in onClick; an empty returned
            // sign becomes the placeholder, and the new sign is stored only on the local user
            // object and the header view.
            String sign = data.getStringExtra("sign");
            sign = (sign == null || "".equals(sign)) ? "我正在构思一个伟大的签名..." : sign;
            user.setSign(sign);

            signView.setText(sign);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 200 tells the caller this screen was closed with the back key.
        setResult(200);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_view: {
                // Shows the photo picker; chosen images come back through imagePicker to
                // onImagePicked.
                if (photoPicker != null) photoPicker.show();
                break;
            }

            // 修改用户的签名
            case R.id.sign_view: {
                // Blocks editing until a user has been set from the cache or the server.
                if (user == null) {
                    ToastUtil.showToast(this, "数据没有加载完成，请稍候...");
                    return;
                }
                Intent intent = new Intent(UserDetailAct.this, UserEditSignAct.class);
                intent.putExtra("sign", user.getSign() != null ? user.getSign() : "");
                // Code 100 is checked in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail);

        // Order matters: initData builds profileItems and the cache key, initHeaderView makes the
        // views that initListView attaches and applyBackground colours, and only then can cached
        // data be drawn.
        initToolbar();
        initData();
        initHeaderView();
        initListView();
        applyBackground();

        // Cached JSON fills the screen immediately; a parse error is printed and the fresh request
        // below still runs.
        String cache = userCache.getString(cacheKeyPrefix);
        if (cache != null) {
            try {
                setUser(userParser.parseUserDetail(cache));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        requestCustomTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the picker and frees the decoded avatar bitmap, if an upload made one.
        if (photoPicker != null) photoPicker.release();

        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }

    /**
     * 功能:点击资料项, 弹出对应的修改对话框<p>
     */
    @Override
    public void onItemClick(AdapterView<?> adview, View v, int pos, long id) {
        // Ignores taps until user is set, since the dialogs read current row values.
        if (user == null) {
            ToastUtil.showToast(this, "数据没有加载完成，请稍候...");
            return;
        }

        // header占用一个位置
        int position = pos - 1;

        // position indexes profileItems; a click on the header gives -1 and matches no case.
        switch (position) {

            // 昵称
            case 0: {
                String name = ((ConditionItem) profileItems.get(position)).getValue();
                // Each listener gets this activity and the row position, and most also get the
                // current value.
                CityPicker.showTextInput(this, name, new NicknameListener(this, name, position));
                break;
            }

            // 性别
            case 1: {
                ToastUtil.showToast(this, "性别无法修改");
                break;
            }

            // 年龄
            case 2: {
                ToastUtil.showToast(this, "年龄无法修改");
                break;
            }

            // 地址
            case 3: {
                String[] arr;
                // An empty address gives two nulls; otherwise the value is split on spaces into
                // province and, when present, city.
                if (("").equals(((ConditionItem) profileItems.get(position)).getValue().trim()))
                    arr = new String[] { null, null };
                else
                    arr = ((ConditionItem) profileItems.get(position)).getValue().split(" ");
                CityPicker.showAreaPicker(this, new AreaSelectListener(this, arr, position), arr[0],
                        arr.length > 1 ? arr[1] : null);
                break;
            }

            // 身高
            case 4: {
                // Empty row values are passed to the picker as null.
                String height = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    height = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showHeightPicker(this, new HeightSelectListener(this, height, position), height, false);
                break;
            }

            // 收入
            case 5: {
                String income = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    income = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showIncomePicker(this, new IncomeSelectListener(this, income, position), income, false);
                break;
            }

            // 情感
            case 6: {
                String emotion = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    emotion = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showMarriagePicker(this, new MarrySelectListener(this, emotion, position), emotion, false);
                break;
            }

            // QQ联系方式
            case 7: {
                // The placeholder contact counts as no contact, and the private label maps to auth
                // 2 while anything else maps to 1.
                String qq = "暂无".equals(((ConditionItem) profileItems.get(position)).getContact()) ? null
                        : ((ConditionItem) profileItems.get(position)).getContact();
                int power = "保密".equals(((ConditionItem) profileItems.get(position)).getValue()) ? 2 : 1;
                CityPicker.showQqAuth(this, new QqAuthListener(this, position), qq, power);
                break;
            }

            // 手机联系方式
            case 8: {
                String mobile = "暂无".equals(((ConditionItem) profileItems.get(position)).getContact()) ? null
                        : ((ConditionItem) profileItems.get(position)).getContact();
                int power = "保密".equals(((ConditionItem) profileItems.get(position)).getValue()) ? 2 : 1;
                CityPicker.showMobileAuth(this, new MobileAuthListener(this, position), mobile, power);
                break;
            }

            // 学历
            case 9: {
                String education = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    education = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showEducationPicker(this, new EduSelectListener(this, education, position), education,
                        false);
                break;
            }

            // 职业
            case 10: {
                String job = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    job = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showJobPicker(this, new JobSelectListener(this, job, position), job, false);
                break;
            }

            // 生日
            case 11: {
                String[] arr;
                // A blank birthday opens the picker at 0, 0, 0; otherwise the year-month-day value
                // is split and each part parsed.
                if (((ConditionItem) profileItems.get(position)).getValue() == null
                        || ("").equals(((ConditionItem) profileItems.get(position)).getValue()))
                    arr = new String[] { "0", "0", "0" };
                else
                    arr = ((ConditionItem) profileItems.get(position)).getValue().split("-");
                CityPicker.showBirthdayPicker(this, new BirthdaySelectListener(this, position),
                        Integer.valueOf(arr[0]), Integer.valueOf(arr[1]), Integer.valueOf(arr[2]));
                break;
            }

            // 体重
            case 12: {
                String weight = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    weight = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showWeightPicker(this, new WeightSelectListener(this, weight, position), weight, false);
                break;
            }

            // 星座
            case 13: {
                String sign = null;
                if (!"".equals(((ConditionItem) profileItems.get(position)).getValue()))
                    sign = ((ConditionItem) profileItems.get(position)).getValue();
                CityPicker.showStarPicker(this, new StarSelectListener(this, sign, position), sign, false);
                break;
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired in onPause and onResume to track this
        // screen's visible time.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
