/*
 * Shows the user's profile on one editable screen and sends each edit to a child screen, a photo
 * picker or a date picker. Startup binds the views and then asks the presenter to load. The
 * presenter answers through showUserData, which caches the EditUserData and fills every field.
 * Each tap in onClick launches a screen with a request code. onActivityResult matches that code,
 * or a custom result code from 100 to 104, to update the matching label and, for most fields, pass
 * the new value to the presenter. The cached userData is shared by the click handlers, the result
 * handler and the album refresh.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.YRBaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.EditUserData;
import com.seltera.userinfo.business.child.tag.MyTagsActivity;
import com.seltera.userinfo.business.child.tag.TagsActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑我的资料页面
 */

public class EditMyDataActivity extends YRBaseActivity<EditDataView> implements UserDataView, View.OnClickListener {
    private CircleImageView avatarImage;
    private TextView nameText;
    private TextView genderText;
    private TextView ageText;
    /**
     * Profile last delivered by the presenter and null until showUserData runs, so the avatar,
     * age, occupation, tags and album paths that read it depend on that call having happened
     * first.
     */
    private EditUserData userData;
    //头像编辑布局
    RelativeLayout avatarLayout;
    //昵称布局
    LinearLayout nicknameLayout;
    //性别编辑
    LinearLayout editSexLayout;
    //年龄编辑
    LinearLayout editAgeLayout;
    //签名
    private TextView signatureText;
    private TextView userIdText;//个人ID
    private TextView heightText;//身高
    private TextView weightText;//体重
    private TextView occupationText;//职业
    private TextView wechatText;
    private TextView qqText;
    private RecyclerView tagsRecyclerView;//标签
    private ImageView avatarEditImage;//相册为空时的上传按钮
    private RecyclerView albumRecyclerView;//相册
    private AlbumAdapter albumAdapter;//相册适配器
    /**
     * Stays null until showUserData receives a non-empty tag list, which is why the tag result
     * branch checks it before use.
     */
    TagAdapter tagAdapter;//标签适配器

    /**
     * Set only by the birthday picker callback: age is derived from the picked date, and birthday
     * is that date formatted as a string.
     */
    private int age;//年龄
    private String birthday;//出生日期

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_edit_my_data;
    }

    LinearLayout sContainer;
    LinearLayout editSignatureLayout;
    private TextView tipText;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        mPresenter.init();
    }

    public void initView() {
        ScrollView mScrollView = findViewById(R.id.scrollView);
        // Starts the page scrolled to its top.
        mScrollView.scrollTo(0, 0);
        tagsRecyclerView = findViewById(R.id.rcv_tags);
        heightText = findViewById(R.id.height_text);
        weightText = findViewById(R.id.weight_text);
        occupationText = findViewById(R.id.occupation_text);
        wechatText = findViewById(R.id.wechat_text);
        qqText = findViewById(R.id.qq_text);
        userIdText = findViewById(R.id.tv_id);
        avatarEditImage = findViewById(R.id.iv_img);
        avatarEditImage.setOnClickListener(this);
        albumRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The album list scrolls sideways.
        linearLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        albumRecyclerView.setLayoutManager(linearLayoutManager);

        sContainer = findViewById(R.id.s_container);
        avatarLayout = findViewById(R.id.edit_avatar);
        avatarImage = findViewById(R.id.my_avatar);
        ageText = findViewById(R.id.age_text);
        genderText = findViewById(R.id.sex_text);

        nameText = findViewById(R.id.edit_name);
        signatureText = findViewById(R.id.signature);
        nicknameLayout = findViewById(R.id.edit_nickname);
        editSexLayout = findViewById(R.id.edit_sex);
        editAgeLayout = findViewById(R.id.edit_age);
        editSignatureLayout = findViewById(R.id.edit_signature);
        nicknameLayout.setOnClickListener(this);
        editSexLayout.setOnClickListener(this);
        editAgeLayout.setOnClickListener(this);
        editSignatureLayout.setOnClickListener(this);

        tipText = findViewById(R.id.edit_tip);

        avatarLayout.setOnClickListener(this);
        findViewById(R.id.rl_btn).setOnClickListener(this);
        findViewById(R.id.edit_height).setOnClickListener(this);
        findViewById(R.id.edit_weight).setOnClickListener(this);
        findViewById(R.id.edit_occupation).setOnClickListener(this);
        findViewById(R.id.rl_tags).setOnClickListener(this);
        findViewById(R.id.edit_wechat).setOnClickListener(this);
        findViewById(R.id.edit_qq).setOnClickListener(this);
        int gender = UserManager.getInstance(this).getGender();
        // The ll_girl section stays visible only when the stored gender is exactly 2; any other
        // value hides it.
        if (gender != 2) {
            findViewById(R.id.ll_girl).setVisibility(View.GONE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two routing schemes: a RESULT_OK reply is matched on the request code sent from onClick,
        // while replies carrying the custom result codes 100 to 104 are matched on the result code
        // whatever request started them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        String path;
                        if (selectList.get(0).isCompressed()) {
                            path = selectList.get(0).getCompressPath();
                        } else {
                            path = selectList.get(0).getPath();
                        }
                        File file = new File(path);
                        // Shows the local file at once, then hands its path on for upload.
                        avatarImage.setImageURI(Uri.fromFile(file));
                        uploadAvatar(path);
                    }
                    break;
                case 4://身高
                    if (data != null) {
                        String height = data.getStringExtra(ConfigStrings.getString(""));
                        // The label gets the value plus a configured suffix, while the presenter
                        // gets the bare value through setWeight.
                        heightText.setText(height + ConfigStrings.getString(""));
                        mPresenter.setWeight(height);
                    }
                    break;
                case 5://体重
                    if (data != null) {
                        String weight = data.getStringExtra(ConfigStrings.getString(""));
                        // As with height, the suffix is for display only; the bare value goes to
                        // the presenter through setGender.
                        weightText.setText(weight + ConfigStrings.getString(""));
                        mPresenter.setGender(weight);
                    }
                    break;
                case 6:
                    if (data != null) {
                        String wechat = data.getStringExtra(ConfigStrings.getString(""));
                        wechatText.setText(wechat);
                        mPresenter.setWechat(wechat);
                    }
                    break;
                case 7:
                    if (data != null) {
                        String qq = data.getStringExtra(ConfigStrings.getString(""));
                        qqText.setText(qq);
                        // The QQ value is passed to the presenter through setHeight.
                        mPresenter.setHeight(qq);
                    }
                    break;
                case 8:
                    if (data != null) {
                        String profession = data.getStringExtra(ConfigStrings.getString(""));
                        // The occupation and tag branches only update the cached userData and the
                        // view; neither calls the presenter.
                        userData.setProfession_tags(profession);
                        occupationText.setText(profession);
                    }
                    break;
                case 9:
                    if (data != null) {
                        ArrayList<String> my_tags = data.getStringArrayListExtra(ConfigStrings.getString(""));
                        userData.setMy_tags(my_tags);
                        if (tagAdapter != null) {
                            // If no adapter exists yet, the new tags live only in userData and
                            // appear when showUserData next builds the list.
                            tagAdapter.setNewData(my_tags);
                        }
                    }
                    break;
                case 10://修改昵称页面
                    if (data != null) {
                        String newName = data.getStringExtra(ConfigStrings.getString(""));
                        nameText.setText(newName);
                        // The new nickname is passed to the presenter through setSignature.
                        mPresenter.setSignature(newName);
                    }
                    break;
                case 11://修改普通签名页面
                    if (data != null) {
                        String newSignature = data.getStringExtra(ConfigStrings.getString(""));
                        signatureText.setText(newSignature);
                        // The new signature is passed to the presenter through setPhone.
                        mPresenter.setPhone(newSignature);
                    }
                    break;
                default:
                    break;

            }

        } else if (resultCode == 100) {//修改昵称页面
            if (data != null) {
                String newName = data.getStringExtra(ConfigStrings.getString(""));
                userData.setNickname(newName);
                nameText.setText(newName);
            }

        } else if (resultCode == 101) {//修改性别页面
            if (data != null) {
                // A missing extra defaults to 1, so the gender-1 label is shown and 1 is stored.
                int gender = data.getIntExtra(ConfigStrings.getString(""), 1);//得到性别:1男2女
                String newSex = ConfigStrings.getString(gender == 1 ? "" : "");
                userData.setGender(gender);
                genderText.setText(newSex);
            }
        } else if (resultCode == 102) {//修改年龄页面
            if (data != null) {
                // A missing extra gives 0, which is shown as the digit here, whereas showUserData
                // shows placeholder text for an age of 0.
                int age = data.getIntExtra(ConfigStrings.getString(""), 0);
                userData.setAge(age);
                ageText.setText(String.valueOf(age));
            }
        } else if (resultCode == 103) {//修改签名页面
            if (data != null) {
                String newSignature = data.getStringExtra(ConfigStrings.getString(""));
                userData.setPer_sign(newSignature);
                signatureText.setText(newSignature);
            }
        } else if (resultCode == 104) {//修改相册
            if (data != null) {
                // Redraws every field from the cached userData, which rebuilds the album list
                // through updateAlbum; nothing is read from data except that it is non-null.
                showUserData(userData);
            }

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_avatar) {//头像
            // A modify status of 2 blocks avatar changes and shows the tips text from userData
            // instead.
            if (userData.getModify_status() == 2) {
                toastMessage(userData.getTips());
                return;
            }
            // The picker shows images only, with a square crop, compression, at least one pick,
            // four thumbnails per row and single selection; its reply comes back under request
            // code 1.
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).imageEngine(com.luck.picture.lib.PictureImageEngine.getInstance());
            pictureSelectionModel.enableCrop(true);
            pictureSelectionModel.withAspectRatio(1, 1);
            pictureSelectionModel.compress(true);
            pictureSelectionModel.minSelectNum(1);
            pictureSelectionModel.imageSpanCount(4);
            pictureSelectionModel.selectionMode(1);
            pictureSelectionModel.forResult(1);
        } else if (id == R.id.edit_nickname) {//昵称
            String nickname = nameText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            // Each ModifyActivity launch passes the same number as an extra and as the request
            // code, so the child screen knows which field it edits and the reply lands in the
            // matching case.
            intent.putExtra(ConfigStrings.getString(""), 10);
            intent.putExtra(ConfigStrings.getString(""), nickname);
            startActivityForResult(intent, 10);
        } else if (id == R.id.edit_age) {//修改年龄
            // Age uses the same modify-status block as the avatar.
            if (userData.getModify_status() == 2) {
                toastMessage(userData.getTips());
                return;
            }
            showBirthdayPicker();
        } else if (id == R.id.edit_signature) {//普通签名
            String signature = signatureText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 11);
            intent.putExtra(ConfigStrings.getString(""), signature);
            startActivityForResult(intent, 11);
        } else if (id == R.id.s_container) {//空白处
            // In touch mode a plain layout only takes focus once focusableInTouchMode is set;
            // requesting focus here draws it away from whichever view held it.
            sContainer.setFocusable(true);
            sContainer.setFocusableInTouchMode(true);
            sContainer.requestFocus();

        } else if (id == R.id.rl_btn || id == R.id.iv_img) {//上传相册
            Intent intent = new Intent(this, UploadPhotoAlbumActivity.class);
            // The album screen's reply is handled by the result-code 104 branch, not by the
            // RESULT_OK switch, which has no case 104.
            startActivityForResult(intent, 104);
        } else if (id == R.id.edit_height) {
            String height = heightText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 4);
            intent.putExtra(ConfigStrings.getString(""), height);
            startActivityForResult(intent, 4);

        } else if (id == R.id.edit_weight) {
            String weight = weightText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 5);
            intent.putExtra(ConfigStrings.getString(""), weight);
            startActivityForResult(intent, 5);

        } else if (id == R.id.edit_occupation) {
            Intent intent = new Intent(this, TagsActivity.class);
            // Occupation and tags are seeded from the cached userData rather than from the
            // on-screen labels.
            intent.putExtra(ConfigStrings.getString(""), userData.getProfession_tags());
            intent.putExtra(ConfigStrings.getString(""), 8);
            startActivityForResult(intent, 8);
        } else if (id == R.id.rl_tags) {
            Intent intent = new Intent(this, MyTagsActivity.class);
            // The cast succeeds only when getMy_tags returns an ArrayList or null at runtime; any
            // other List type throws ClassCastException.
            intent.putStringArrayListExtra(ConfigStrings.getString(""), (ArrayList<String>) userData.getMy_tags());
            intent.putExtra(ConfigStrings.getString(""), 9);
            startActivityForResult(intent, 9);
        } else if (id == R.id.edit_wechat) {
            String wechat = wechatText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 6);
            intent.putExtra(ConfigStrings.getString(""), wechat);

            startActivityForResult(intent, 6);
        } else if (id == R.id.edit_qq) {
            String qq = qqText.getText().toString();
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 7);
            intent.putExtra(ConfigStrings.getString(""), qq);

            startActivityForResult(intent, 7);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    private void uploadAvatar(String path) {
        // The avatar path is passed to the presenter through setEmail.
        mPresenter.setEmail(path);
    }

    private void showBirthdayPicker() {
        //时间选择器
        //控制时间范围
        Calendar startDate = Calendar.getInstance();
        // Selectable range runs from January of the year seventy years back, keeping today's day
        // of month, up to today's date eighteen years back.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 70);
        startDate.set(Calendar.MONTH, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) - 18);
        //时间选择器
        TimePickerView.Builder pvTime = new TimePickerView.Builder(EditMyDataActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                birthday = formatDate(date);
                try {
                    age = calculateAge(date);
                    ageText.setText(String.valueOf(age));
                    if (TextUtils.isEmpty(birthday)) {
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    // Runs only for a non-empty formatted birthday and passes it to the presenter
                    // through setNickname. The age label is already updated at this point; if
                    // calculateAge throws, the catch leaves both the label and the presenter
                    // untouched.
                    mPresenter.setNickname(birthday);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows only the year, month and day wheels; hour, minute and second are hidden.
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setCancelText(ConfigStrings.getString(""));
        pvTime.setSubmitText(ConfigStrings.getString(""));
        pvTime.setTitleText(ConfigStrings.getString(""));
        // The configured color is parsed only when non-empty, since Color.parseColor throws on an
        // empty string.
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) pvTime.setSubmitColor(Color.parseColor(ConfigStrings.getString("")));
        pvTime.setCancelColor(getResources().getColor(R.color.color_333333));
        // Opens at the latest allowed date, the date eighteen years back.
        pvTime.setDate(endDate);
        pvTime.setRangDate(startDate, endDate);
        pvTime.isCyclic(false);
        pvTime.build().show();
    }

    /**
     * 时间转字符串
     */
    private String formatDate(Date date) {
        // The pattern comes from configuration, and each call builds a new formatter.
        SimpleDateFormat formatter = new SimpleDateFormat(ConfigStrings.getString(""));
        return formatter.format(date);
    }

    @Override
    protected EditDataView initPresenter() {

        // The presenter receives this activity as its view, which is how showUserData gets called.
        return new EditMyDataPresenterImpl(mContext, this);
    }


    public int calculateAge(Date birthDate) throws Exception {
        Calendar now = Calendar.getInstance();
        if (now.before(birthDate)) {
            throw new IllegalArgumentException(ConfigStrings.getString(""));
        }
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH);
        // Date 变为Calendar
        now.setTime(birthDate);
        int birthYear = now.get(Calendar.YEAR);
        int birthMonth = now.get(Calendar.MONTH);
        int birthDay = now.get(Calendar.DAY_OF_MONTH);
        // Starts from the year difference and subtracts one if this year's birthday has not
        // arrived yet, comparing zero-based months and then days. Example: today is month 5 day
        // 10. Born 30 years earlier at month 5 day 12 gives 30, the months are equal and 10 < 12,
        // so the result is 29. Born at month 7, it also becomes 29. Born at month 3, it stays 30.
        // Born on today's day, nothing is subtracted.
        int age = nowYear - birthYear;
        if (nowMonth <= birthMonth) {
            // 如果月份相等，在比较日期，万一刚好生日是今天呢
            if (nowMonth == birthMonth) {
                if (nowDay < birthDay) {
                    age = age - 1;//相等，没过生日
                }
            } else {//当年生日月份未到
                age = age - 1;
            }
        }
        return age;
    }

    @Override
    public void showUserData(EditUserData data) {
        userData = data;
        String avatar = userData.getAvatar();
        ImageLoader.loadImage(mContext, avatar, avatarImage);
        nameText.setText(userData.getNickname());
        // Height and weight show placeholder text when empty, otherwise the value plus its
        // configured suffix; occupation likewise falls back to placeholder text.
        if (TextUtils.isEmpty(userData.getHeight())) {
            heightText.setText(ConfigStrings.getString(""));
        } else {
            heightText.setText(userData.getHeight() + ConfigStrings.getString(""));
        }
        if (TextUtils.isEmpty(userData.getWeight())) {
            weightText.setText(ConfigStrings.getString(""));
        } else {
            weightText.setText(userData.getWeight() + ConfigStrings.getString(""));
        }
        if (TextUtils.isEmpty(userData.getProfession_tags())) {
            occupationText.setText(ConfigStrings.getString(""));
        } else {
            occupationText.setText(userData.getProfession_tags());
        }
        wechatText.setText(userData.getWechat());
        qqText.setText(userData.getQq());


        // Any gender other than 1 gets the second label.
        if (userData.getGender() == 1) {
            genderText.setText(ConfigStrings.getString(""));
        } else {
            genderText.setText(ConfigStrings.getString(""));
        }
        // Concatenating with an empty string turns the numeric id into text.
        userIdText.setText("" + userData.getUser_id());
        // An age of 0 is shown as placeholder text rather than a number.
        if (userData.getAge() == 0) {
            ageText.setText(ConfigStrings.getString(""));
        } else {
            ageText.setText(String.valueOf(userData.getAge()));
        }

        signatureText.setText(userData.getPer_sign());

        List<String> my_tags = userData.getMy_tags();
        // The grid and adapter are rebuilt only for a non-empty list; a null or empty list leaves
        // the list's visibility and any earlier adapter as they were.
        if (my_tags != null && my_tags.size() > 0) {
            tagsRecyclerView.setVisibility(View.VISIBLE);
            tagsRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            tagAdapter = new TagAdapter(mContext);
            tagsRecyclerView.setAdapter(tagAdapter);
            tagAdapter.setNewData(my_tags);
        }
        // The tips line is visible only when userData carries tips, the same text shown when
        // avatar or age edits are blocked.
        if (TextUtils.isEmpty(userData.getTips())) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(userData.getTips());
        }

        updateAlbum();

    }

    /**
     * 更新图片
     */
    private void updateAlbum() {
        // getAlbum must be non-null here. An empty album shows the upload button in place of the
        // list; otherwise a new adapter is created on every refresh.
        if (userData.getAlbum().size() == 0) {
            avatarEditImage.setVisibility(View.VISIBLE);
            albumRecyclerView.setVisibility(View.GONE);
        } else {
            avatarEditImage.setVisibility(View.GONE);
            albumRecyclerView.setVisibility(View.VISIBLE);


            albumAdapter = new AlbumAdapter(mContext);
            albumRecyclerView.setAdapter(albumAdapter);
            albumAdapter.setNewData(userData.getAlbum());


        }
    }


}
