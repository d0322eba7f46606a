/*
 * Runs the login screen and the requests that follow a successful login. Three inputs are
 * supported: an ID number, phone or user name with a password; a phone number with an SMS code;
 * or, when CSI_Personnel is set, an account with this device's registration code. web_login picks
 * the transport. When Activity_Main.MG.web_api_k is false it uses a SOAP call. Otherwise it posts
 * JSON over HTTP, through login_new while this screen is alive or through web_login_new's thread
 * and Handler when it is not. Both HTTP paths end in login_Message_processing, which fills
 * Activity_Main.MG and then starts a chain of status queries and the splash-image request. The
 * static fields LA, btn_login, the parameter maps and the handlers are shared by these static
 * methods across calls.
 */
package com.brinonix.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hebin.ppdata.PPDataEvent;
import com.hebin.ppdata.PPDataSDK;
import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.Base64Object;
import com.brinonix.rcsfrz.CSI_data;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.GsonUtil;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;
import com.brinonix.rcsfrz.Utils.WebServiceUtils;
import com.brinonix.rcsfrz.YY_duxie;
import com.brinonix.rcsfrz.xml_utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 登录界面
 * 
 *
 */

public class Login_Activity extends Activity implements PPDataEvent {
	/** 按钮 登录 */
	public static Button btn_login;
	/** 获取验证码 */
	Button button_vc;
	/** 登录PP数据管理对象 */
	private PPDataSDK lPpSDK = null;
	/** app对象 */
	private myapp myApp;
    /**
     * Counts taps on the support text. The first two taps only increment it, and the third and
     * every later tap opens the first-layer cloud chooser, because the value stays at 2 once
     * reached.
     */
    int IP_first_cloud_n=0;
    /**
     * Tap counter for textView7, with the same three-tap rule as IP_first_cloud_n. It gates
     * All_modules.
     */
    int All_modules_n=0;
    /** 验证码倒计时 */
  	int vc_time=0;
    /** 验证码 */
    String Verification_Code="";
	/** Login_Activity */
	public static Login_Activity LA;
	/** 登录方式  0:"身份证号码或手机号或用户名" ，1:"手机号"*/
	public static int Login_mode=0;
	/** 验证码 线程 */
	Handler mHandler_vc;
	/**
	 * Replaced on every web_login_new call. The worker thread posts the raw login response to
	 * whatever Handler this field holds when the request finishes.
	 */
	public static Handler mHandler_web_api;
	/** 广告界面 */
	public static Handler mHandler_web_api_Boot_page;
	/** 用户部分状态  查询人员认证状态*/
	public  static Handler mHandler_web_api_c_cxryzfzt;
	/** 用户部分状态  查询人员核查状态*/
	public  static Handler mHandler_web_api_c_cxryhczt;
	/** 用户部分状态  查询人员失败次数*/
	public static  Handler mHandler_web_api_c_cxrysbcs;
	/**
	 * Receives the SMS-code response. web_verify_implement replaces it on each request.
	 */
	public Handler mHandler_web_api_dx;
	/**
	 * Account last passed to web_login or web_login_new. The request builders read it instead of
	 * their own parameters.
	 */
	public static String str_Login_name="";
	/**
	 * Password last passed to web_login. The SOAP callback reads it after the reply and stores it
	 * as the saved login password.
	 */
	public static String str_Password="";
	/**
	 * Set just before the HTTP call in web_login_new. login_Message_processing subtracts it from
	 * the current time to log how long login took.
	 */
	public static long startTime;

	/** 验证码接口参数*/
    SortedMap<String, String> param_dx = new TreeMap<String, String>();
	/** 登录接口参数当前参数*/
   public static SortedMap<String, String> param = new TreeMap<String, String>();
    /** 用户部分状态参数  查询人员认证状态*/
    public static SortedMap<String, String> param_c_cxryzfzt = new TreeMap<String, String>();
    /** 用户部分状态参数  查询人员核查状态*/
    public static SortedMap<String, String> param_c_cxryhczt = new TreeMap<String, String>();
    /** 用户部分状态参数  查询人员失败次数*/
    public static SortedMap<String, String> param_c_cxrysbcs = new TreeMap<String, String>();

    /** 广告界面参数*/
    static SortedMap<String, String> param_Boot_page = new TreeMap<String, String>();

	/** 用户信息返回值*/
	public static class P_Student {
		 /**  姓名*/
         public String Name = "";
		/**  电话*/
		 public	String TelePhone = "";
		/**  身份证*/
	     public	String IdCard = "";
		/**  社保卡号*/
		 public	String InsuranceAccount = "";
		/**  险种*/
		 public	String InsuranceName = "";
		/**  服务器*/
		public String ServerIp = "";
		/**  端口*/
		public String ServerPort = "";
		/**  运营商标识  */
         public boolean IsCarrieroperator = false;
		/**  手机串号  */
		 public	String IMEI = "";
		 /**  运营商提示信息  */
		 public	String IsCarrierMsg= "";
    }
	/** 用户信息提交值*/
	public static class Student {
		 /**  身份证*/
		 public String IdCard = "";
		 /**  手机串号  */
		 public String IMEI = "";
		 /**
		  * Only the SOAP path builds this. GsonUtil serializes it into the jsondata property, so
		  * the field names become the JSON keys.
		  */
		 Student(String IdCard,String IMEI){
			 this.IdCard=IdCard;
			 this.IMEI=IMEI;
		 }
	}

	/** 用户可使用的模块*/
	public class user_Modular{
		/**  身份证认证*/
		public int idcardverify;
		/**  公安验证*/
		public int policeverify;
	}
	/** 用户核查状态*/
	public class user_Modular_Check{
		/** 核查状态*/
		public int return_value;
		/** 核查消息*/
		public String return_msg;
	}
	/** 核查回调*/
	public interface Check_adopt{
		/** 核查通过*/
		void c_adopt(String Check_msg,int register);
	}

    /**
     * Setup order matters: LA is published first, then mode 0 is forced, and only then can the
     * auto-login below fire. That way web_login sees the live screen and Login_mode 0.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// LA is read by the static login methods to reach this screen's views, choose dialog
    	// contexts and finish it, so it must be set before any request starts.
    	LA=this;
		setContentView(R.layout.activity_login);
		// YY_duxie.duqu_shezhi runs before Activity_Main.MG.get_Login_name is read further down
		// for the auto-login check.
		YY_duxie Read_write=new YY_duxie();
		Read_write.duqu_shezhi();


		/** 编辑框输入身份证号或手机号 */
		final EditText text = (EditText) findViewById(R.id.editText);
		// Resets the static Login_mode to 0 and clears the input, so every new screen starts in
		// password mode even if a previous instance left Login_mode at 1.
		Login_mode0();
		Button Button_sjdl = (Button) findViewById(R.id.Button_sjdl);
		Button_sjdl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the two login modes. Each switch clears the account field and
				// swaps which input fields are visible.
				if(Login_mode==0){
					Login_mode1();
				}else if(Login_mode==1){
					Login_mode0();
				}
			}
		});



   		/** 登录 */
		btn_login = (Button) findViewById(R.id.button_login);
		// Auto-login: if a login name is already held, the button is disabled and web_login fires
		// with the stored name and password. Login_mode is 0 here, so on the new API this goes out
		// as loginway 5.
		if(Activity_Main.MG.get_Login_name()!=null&&Activity_Main.MG.get_Login_name().length()>0){
			btn_login.setEnabled(false);
			web_login(Activity_Main.MG.get_Login_name(),Activity_Main.MG.get_Login_Password());
		}
		btn_login.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The button is disabled before validation. Every early return in Login and every
				 // response callback re-enables it, so a double tap cannot send two logins.
				 btn_login.setEnabled(false);
				 Login();
			}
		});

		/** 注册 */
		Button button_register = (Button) findViewById(R.id.button_register);
		button_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With CSI_Personnel set, this button only shows the device registration code in a
				// dialog and never opens registration.
				if(Activity_Main.MG.CSI_Personnel){
					new AlertDialog.Builder(Login_Activity.this)
					.setTitle("当前手机注册码")
					.setMessage(Activity_Main.MG.get_registration_code())
                    .setPositiveButton("确定", null)
                    .show();
			        return;
				}
				/** 获得位置管理对象 */
			    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			    /** 判断GPS是否已经打开 */
			    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					// GPS is on, so registration opens at once.
					Intent intent = new Intent(Login_Activity.this, newRegister_Activity.class);
					startActivity(intent);
					return;
				}
			    
				// GPS is off. A toast and a non-cancelable dialog appear: confirm opens the system
				// location settings, and cancel still opens registration without GPS.
				Toast.makeText(Login_Activity.this, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
				/** Dialog对话框 */
				AlertDialog alertDialog = new AlertDialog.Builder(Login_Activity.this)
				/** 设置对话框的标题 */
				.setTitle(com.esaysidebar.R.string.app_name)
				/** 不能取消 */
				.setCancelable( false )
				/** 设置对话框的内容 */
				.setMessage("请开启GPS导航...")
				/** 设置对话框的按钮 */
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						MyLog.i("取消开启GPS导航", "");
						/** 注册界面 */
						Intent intent = new Intent(Login_Activity.this, newRegister_Activity.class);
						startActivity(intent);
						return;
					}
				}).create();
				// Consumes Back and Menu so the dialog can only be closed with its two buttons.
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU) 
								) {
							return true;
						} else {
							return false; // 默认返回 false
						}
					}
				});
				alertDialog.show();
			}
		});
		/** 验证码按钮 */
		button_vc=(Button) findViewById(R.id.button_switching2);
		button_vc.setOnClickListener(new View.OnClickListener() {
			 @Override
			public void onClick(View v) {
				// Ignores taps while the countdown is still running, so no second SMS request
				// starts within the 30 seconds.
				if(vc_time>0){
					return;
				}

				String pu = text.getText().toString();
				MyLog.i("登陆获取验证码", pu); 
				// Only an input of exactly 11 characters passes. A 10-digit entry shows the
				// wrong-number toast, and in mode 1 the length filter stops entries longer than
				// 11.
				if (pu != null && pu.length() != 11) {
					Toast.makeText(Login_Activity.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
					return;
				}else{
					// The countdown starts before the request is sent, so the button is blocked at
					// once even if the request later fails.
					verification_code_b();// 验证码倒计时
					web_verify_implement(pu);//调用获取验证码方法
				}
			}
		});

		// CSI_Personnel is cleared on each creation and is set again only through the checkbox
		// below.
		Activity_Main.MG.CSI_Personnel=false;
		/** 导航员登录 ，按钮模式 */
		CheckBox checkBox_csi=(CheckBox) findViewById(R.id.checkBox_csi);
		checkBox_csi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box forces mode 0, hides the mode switch, asks for an ID number and
				// relabels the register button. Unchecking restores the switch and the label, but
				// also goes back to mode 0 and clears the field.
				Activity_Main.MG.CSI_Personnel=isChecked;
				if(Activity_Main.MG.CSI_Personnel){
					Login_mode0();
					Button Button_sjdl = (Button) findViewById(R.id.Button_sjdl);
					Button_sjdl.setVisibility(View.GONE);
					EditText et_tb=((EditText)findViewById(R.id.editText));
						et_tb.setHint("请输入身份证号码");
					Button button_register = (Button) findViewById(R.id.button_register);
					button_register.setText("显示注册码");
					return ;
				}
				Login_mode0();
				Button Button_sjdl = (Button) findViewById(R.id.Button_sjdl);
				Button_sjdl.setVisibility(View.VISIBLE);

				Button button_register = (Button) findViewById(R.id.button_register);
				button_register.setText("注    册");
			}
		});
		
		TextView  textView_support =(TextView) findViewById(R.id.textView_support);
		textView_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hidden three-tap gesture that opens the cloud selection dialog.
				IP_first_cloud_p();
			}
		});
		TextView  textView7 =(TextView) findViewById(R.id.textView7);
		textView7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hidden three-tap gesture that logs in with Activity_Main.MG.All_modules_b
				// set.
				All_modules();
			}
		});
		// Clears Face_Activity.Login_name_temporary whenever the login screen is created.
		Face_Activity.Login_name_temporary="";
		// When yzm_state is false the SMS-login switch is hidden. onResume applies the same rule
		// again on every resume.
		if(!Activity_Main.MG.yzm_state){
			Button button_yz_mode = (Button) findViewById(R.id.Button_sjdl);
			button_yz_mode.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance. A newer login
		// screen that has already replaced LA keeps its reference.
		if(LA==this){
			LA=null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// On return from registration, the ID number entered there is copied into the account
		// field.
		if(newRegister_Activity.newRegister_Activity_ic!=null&&newRegister_Activity.newRegister_Activity_ic.length()>0){
			EditText et_tb=((EditText)findViewById(R.id.editText));
			et_tb.setText(newRegister_Activity.newRegister_Activity_ic);
		}
		// Re-evaluates yzm_state on every resume, so the SMS-login switch can appear or disappear
		// between visits.
		if(!Activity_Main.MG.yzm_state){
			Button button_yz_mode = (Button) findViewById(R.id.Button_sjdl);
			button_yz_mode.setVisibility(View.GONE);
		}else{
			Button button_yz_mode = (Button) findViewById(R.id.Button_sjdl);
			button_yz_mode.setVisibility(View.VISIBLE);
		}
	}
	/** 账号密码登录   切换登录*/
	private void Login_mode0() {
		// Password mode: the account field takes up to 18 characters and is cleared. The password
		// field is shown, and the SMS code field and get-code button are hidden.
		Login_mode=0;
		final EditText et_tb=((EditText)findViewById(R.id.editText));
		et_tb.setHint("身份证号码或手机号或用户名");
		et_tb.setFilters(new InputFilter[] {  
   	                new InputFilter.LengthFilter(18) // 限制输入的数字字母长度不超过18
			});
		et_tb.setText("");
		
		EditText et_p=((EditText)findViewById(R.id.editText2));
		et_p.setVisibility(View.VISIBLE);
		EditText et_vc=((EditText)findViewById(R.id.editText3));
		et_vc .setVisibility(View.GONE);
	   	Button button_switching2 = (Button) findViewById(R.id.button_switching2);
	   	button_switching2.setVisibility(View.GONE);
		Button Button_sjdl = (Button) findViewById(R.id.Button_sjdl);
		Button_sjdl.setText("使用手机号验证码登录");
	}
	/** 手机验证码登录   切换登录*/
	private void Login_mode1() {
		// SMS mode: the account field is limited to 11 characters and cleared. The password field
		// is hidden, and the code field and get-code button are shown.
		Login_mode=1;
		final EditText et_tb=((EditText)findViewById(R.id.editText));
		et_tb.setHint("请输入手机号码");
		et_tb.setFilters(new InputFilter[] {  
			new InputFilter.LengthFilter(  
					11) // 限制输入的数字字母长度不超过11  
		});  
		et_tb.setText("");

		EditText et_p=((EditText)findViewById(R.id.editText2));
		et_p .setVisibility(View.GONE);
		EditText et_vc=((EditText)findViewById(R.id.editText3));
		et_vc .setVisibility(View.VISIBLE);
		Button button_switching2 = (Button) findViewById(R.id.button_switching2);
		button_switching2.setVisibility(View.VISIBLE);
		Button Button_sjdl = (Button) findViewById(R.id.Button_sjdl);
		Button_sjdl.setText("使用身份证号码或手机号或用户名登录");
	}

	/** 登录 */
	private void Login() {
		// Cleared before every login. All_modules sets it to true only after Login returns, and
		// since the request is asynchronous the flag is already true when the response is handled.
		Activity_Main.MG.All_modules_b=false;
		/** 编辑框输入身份证号或手机号 */
		final EditText et_tb = (EditText) findViewById(R.id.editText);
		/** 编辑框输入密码 */
		final EditText et_p = (EditText) findViewById(R.id.editText2);
		/** 编辑框输入验证码 */
		final EditText et_vc = (EditText) findViewById(R.id.editText3);
		// Mode 1 needs exactly 11 characters in the phone field and a non-empty code. Mode 0 needs
		// a non-empty account and password. Each failure re-enables the button and shows a toast.
		if(Login_mode==1){
			if (et_tb == null || et_tb.length()!= 11) {
				if (btn_login != null) {
					btn_login.setEnabled(true);
				}
				Toast.makeText(Login_Activity.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_vc == null || et_vc.length() <=0) {
				if (btn_login != null) {
					btn_login.setEnabled(true);
				}
				Toast.makeText(Login_Activity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}	
		}else{			
			if (et_tb.getText().toString().length() < 1) {
				if (btn_login != null) {
					btn_login.setEnabled(true);
				}
				Toast.makeText(Login_Activity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (et_p.getText().toString().length() < 1) {
				
				if (btn_login != null) {
					btn_login.setEnabled(true);
				}
				Toast.makeText(Login_Activity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		// The account is lowercased before sending and the password is sent as typed. In mode 1
		// the hidden password field is still read, but web_login passes an empty password for that
		// mode.
		web_login(et_tb.getText().toString().toLowerCase(),et_p.getText().toString());
	}
	/** ip云优先配置 */
	private void IP_first_cloud_p() {
		// The first two calls only count. The dialog appears from the third call on.
		if(IP_first_cloud_n<2){
			IP_first_cloud_n++;
			return;
		}
	    /** 查询一层云  	*/
	    final String[] str_ip={"rco-o",".9:9092",".9"};
		/** Dialog对话框 */
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		/** 设置对话框的标题 */
		.setTitle("请选择需要使用的一层云")
		/** 不能取消 */
		.setCancelable( false )
		/** 设置对话框的图标 */
		.setIcon(android.R.drawable.ic_dialog_info)
		/** 设置单选事件对话框的按钮 */
		.setSingleChoiceItems(str_ip,0,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				if(Activity_Main.MG.web_api_k){
					// web_api_k decides which address table is used, matching the transport
					// web_login will pick.
					Activity_Main.MG.IP_first_cloud =Activity_Main.MG.IP_first_cloud_cs_new[which];
				}else{
					Activity_Main.MG.IP_first_cloud =Activity_Main.MG.IP_first_cloud_cs_old[which];
				}
				Toast.makeText(Login_Activity.this, "当前选择一层云: "+str_ip[which], Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		})
		/** 设置对话框的取消按钮 */
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			/** 设置对话框的退出按钮 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling closes the whole login screen, not just the dialog.
				finish() ;
			}
		}).create();
        //屏蔽系统回退键
        alertDialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public  boolean onKey(DialogInterface dialog ,  int  keyCode ,  KeyEvent event)  {
                if  ((keyCode == KeyEvent. KEYCODE_BACK) || (keyCode  == KeyEvent. KEYCODE_MENU) )  {
                    return  true;
                }  else  {
                    return  false;
                }
            }
        });
        alertDialog.show();
	}
	/** 全部功能启用 */
	private void All_modules() {
		// The first two taps are ignored, and each later tap starts a login.
		if(All_modules_n<2){
			All_modules_n++;
			return;
		}
		// Login runs first, so a validation failure still leaves All_modules_b set to true.
		Login();
		Activity_Main.MG.All_modules_b=true;
	}

	/** 调用web方式2登录方法_new */
	public static void web_login(String str_user,String str_password){
		// The credentials are stored in static fields before branching, because the builders and
		// the SOAP callback read those fields rather than the parameters.
		str_Login_name=str_user;
		str_Password=str_password;
		// web_api_k true selects the JSON-over-HTTP API. False selects the SOAP web service below.
		if(Activity_Main.MG.web_api_k){
			// Mode 0 sends loginway 5 with the password. Mode 1 sends loginway 1 with an empty
			// password and the SMS code. Without a live screen (LA null) the thread-and-Handler
			// variant is used; otherwise login_new goes through Utils_WebAPI with LA as context.
			if(Login_mode==0){//账号密码
				if(LA==null){
					web_login_new(5,str_Login_name,str_Password);
				}else{
					login_new(5,str_Login_name,str_Password);
				}
			}else if(Login_mode==1){//手机验证码登录


				if(LA==null){
					web_login_new(1,str_Login_name,"");
				}else{
					login_new(1,str_Login_name,"");
				}
			}

		}else {
			MyLog.i("web方式登录", "进入方法");
			// The SOAP request carries only the account and the device IMEI as JSON, with action
			// login and obname AndroidRegist. The password is not part of this request.
			Student sd = new Student(str_Login_name, Activity_Main.MG.get_IMEI());
			String str_gson = GsonUtil.BeanToJson(sd);

            // Writes WebServiceUtils' static URL and method name, which the callback below reads
            // again to find the result property.
            WebServiceUtils.web_url = Activity_Main.MG.IP_first_cloud + "webregist.asmx";
            WebServiceUtils.web_methodName = "Invoke";
            HashMap<String, String> web_properties = new HashMap<String, String>();
            web_properties.put("action", "login");
            web_properties.put("obname", "AndroidRegist");
            web_properties.put("jsondata", str_gson);

            MyLog.i("web方式登录", "WEB_URL:" + WebServiceUtils.web_url + " methodName:" + WebServiceUtils.web_methodName + " properties:" + web_properties);
            WebServiceUtils.callWebService(WebServiceUtils.web_url, WebServiceUtils.web_methodName, web_properties, new WebServiceUtils.WebServiceCallBack() {
				@Override
				public void callBack(SoapObject result) {
					// The button is re-enabled first, whatever the outcome.
					if (btn_login != null) {
						btn_login.setEnabled(true);
					}
					if (result != null) {
						// The reply's property name is the method name plus Result, so with
						// web_methodName "Invoke" the property is InvokeResult.
						String json = result.getProperty(WebServiceUtils.web_methodName + "Result").toString();
						BaseDto bsedto = GsonUtil.GsonToBean(json, BaseDto.class);
						// On code 200, Data is read as a P_Student array. The first entry's IdCard
						// becomes the saved login name, str_Password becomes the saved password,
						// and both are written with xieru_shezhi before the screen closes.
						if (bsedto.Code == 200) {
							List<P_Student> P_sd = GsonUtil.jsonToList(bsedto.Data.toString(), P_Student[].class);
							/** 身份证号码 */
							Activity_Main.MG.set_Login_name(P_sd.get(0).IdCard);
							/** 登录密码 */
							Activity_Main.MG.set_Login_Password(str_Password);
							YY_duxie Read_write = new YY_duxie();
							Read_write.xieru_shezhi();
							if (LA != null) {
								LA.finish();
							}
							btn_login = null;
						} else {
							MyLog.i("web方式登录", "登录失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
							// Dialogs use the login screen while it exists and otherwise the main
							// activity, because this path can run after the screen is gone.
							new AlertDialog.Builder(LA != null ?LA:Activity_Main.main_Activity)
									.setTitle("登录失败")
									.setMessage(bsedto.Msg)
									.setPositiveButton("确定", null)
									.show();
						}
					} else {
						MyLog.i("连接超时", "连接超时");
						// A timeout clears the stored login name, so the next onCreate does not
						// retry the auto-login.
						Activity_Main.MG.set_Login_name( "");
						new AlertDialog.Builder(LA != null ?LA:Activity_Main.main_Activity)
								.setTitle("登录失败")
								.setMessage("连接超时,请稍后再试")
								.setPositiveButton("确定", null)
								.show();
					}
				}
			});
		}
	}


	/** 调用新web方式登录方法_返回登陆界面使用_new */
	public static void web_login_new(int mode,String str_user,String str_password){
		// Sends the HTTP login from its own thread and handles the reply on the Handler built
		// here. This is the variant used when no login screen exists.
		MyLog.i("新web方式登录","进入方法");
		str_Login_name=str_user;
		str_Password=str_password;
		// A no-argument Handler binds to the current thread's Looper, so this method must be
		// called on a thread that has one, normally the main thread, where handleMessage then
		// runs.
		mHandler_web_api = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 返回用户信息至界面
					if (btn_login != null) {
						btn_login.setEnabled(true);
					}
					/** 登陆接口 */
					String result = (String) msg.obj;
					// 日志中隐藏密码
					MyLog.i("web新接口得到数据", result == null ? null : result.replaceAll("\"PassWord\"\\s*:\\s*\"[^\"]*\"", "\"PassWord\":\"***\""));// 打印数据
					if (result != null) {
						login_Message_processing(result);
					}else{
						// A null result means the request produced nothing. The saved login name
						// is cleared so no automatic retry follows.
						Activity_Main.MG.set_Login_name( "");
						MyLog.i("新web方式登录,连接超时", "连接超时");
						new AlertDialog.Builder(LA != null ?LA:Activity_Main.main_Activity)
								.setTitle("登录失败")
								.setMessage("连接超时,请稍后再试")
								.setPositiveButton("确定", null)
								.show();
					}
					break;
				}
			}
		};
		// param is a shared static map reused by both login methods, and its three keys are
		// overwritten on each call. The worker thread reads it when it runs and sends whatever it
		// holds at that moment.
		param.put("action", "login");
		SortedMap<String, String> paramdata = new TreeMap<String, String>();
		// CSI_Personnel accounts use obname enterpriseuser with name, password and the device
		// registration code, and send no loginway, LoginAction or areacode.
		if(Activity_Main.MG.CSI_Personnel){//导航员
		    Activity_Main.MG.CSI_Personnel_name=str_Login_name;
			param.put("obname", "enterpriseuser");
			paramdata.put("name",str_Login_name);
			paramdata.put("password",str_Password);
			paramdata.put("phonecode", Activity_Main.MG.get_registration_code());
		}else{//普通用户
		    Activity_Main.MG.CSI_Personnel_name="";
			param.put("obname", "cardgeneraluser");
	    	// For ordinary users the loginway value equals mode. Modes 1, 2, 3 and 5 each send
	    	// their own keys, and any other mode sends no credentials at all. Mode 1 reads the SMS
	    	// code from LA's code field.
	    	if(mode==1){
	    		paramdata.put("loginway", "1");
		    	paramdata.put("TelePhone", str_Login_name);
			    EditText et_vc=(EditText) LA.findViewById(R.id.editText3);
			    String vc =et_vc.getText().toString();
			    paramdata.put("PhoneHMAC", vc);
	    	}else if(mode==2){
	    		paramdata.put("loginway", "2");
	    		paramdata.put("IdCard", str_Login_name);
	    		paramdata.put("password", str_Password);
	    	}else if(mode==3){
	    		paramdata.put("loginway", "3");
	    		paramdata.put("name", str_Login_name);
	    		paramdata.put("password", str_Password);
	    	}else if(mode==5){
	    		paramdata.put("loginway", "5");
	    		paramdata.put("name", str_Login_name);
	    		paramdata.put("password", str_Password);
	    	}
	    	// LoginAction is "0" when no login screen exists and "1" when the login screen is
	    	// open.
	    	paramdata.put("LoginAction", LA==null?"0":"1");
		    String city_id = Activity_Main.MG.get_gps_city_id();	
			if (city_id == null || city_id.length()< 1 || city_id.equals("空")){//GPS为空
				city_id=Activity_Main.MG.Select_city_id;
				MyLog.i("web新接口", "城市编码为空,使用记录的城市:"+Activity_Main.MG.Select_city+"编码:"+city_id);
			}
			city_id=Guide_Activity.GPS_city_id;
	    	paramdata.put("areacode", city_id);
		}
    	// IMEI and IMSI are sent in both branches. login_Message_processing later compares them
    	// with the values the server returns.
    	paramdata.put("IMEI", Activity_Main.MG.get_IMEI());
    	paramdata.put("IMSI", Activity_Main.MG.get_IMSI());
	    Gson g = new Gson();  
	    // The inner map becomes a JSON string under jsondata. Because it is a TreeMap, its keys
	    // come out in alphabetical order.
	    String json = g.toJson(paramdata); 
	    param.put("jsondata", json);
	    // 日志中隐藏密码与验证码
	    SortedMap<String, String> paramdata_log = new TreeMap<String, String>(paramdata);
	    if(paramdata_log.containsKey("password")) paramdata_log.put("password", "***");
	    if(paramdata_log.containsKey("PhoneHMAC")) paramdata_log.put("PhoneHMAC", "***");
	    MyLog.i("web新接口json",g.toJson(paramdata_log));

		// The HTTP call runs off the main thread. Its result, null on failure, reaches the Handler
		// as msg.obj with what 0.
		new Thread(new Runnable() {
			public void run() {
				String web_path=Activity_Main.MG.IP_first_cloud+"api/AppLogin/AppInvoke";
				MyLog.i("web新接口path", web_path);
				startTime=System.currentTimeMillis();
				String result = WebServiceUtils.HttpRequest(web_path, param, "UTF-8","POST");
				Message msg = new Message();
				msg.what = 0;
				msg.obj = result;
				mHandler_web_api.sendMessage(msg);
			}
		}).start();
	} 
	
	/** 调用新web方式登录方法_返回用户信息使用_new */
	private static void login_new(int mode,String str_user,String str_password){
		/** 登陆接口 */

		param.put("action", "login");
		// Builds the same request as web_login_new, but sends it through Utils_WebAPI with LA as
		// context and a callback instead of its own thread and Handler. web_login calls it only
		// when LA is non-null.
		SortedMap<String, String> paramdata = new TreeMap<String, String>();
		if(Activity_Main.MG.CSI_Personnel){//导航员
		    Activity_Main.MG.CSI_Personnel_name=str_Login_name;
			param.put("obname", "enterpriseuser");
			paramdata.put("name",str_Login_name);
			paramdata.put("password",str_Password);
			paramdata.put("phonecode", Activity_Main.MG.get_registration_code());
		}else{//普通用户
		    Activity_Main.MG.CSI_Personnel_name="";
			param.put("obname", "cardgeneraluser");
	    	if(mode==1){
	    		paramdata.put("loginway", "1");
		    	paramdata.put("TelePhone", str_Login_name);
			    EditText et_vc=(EditText) LA.findViewById(R.id.editText3);
			    String vc =et_vc.getText().toString();
			    paramdata.put("PhoneHMAC", vc);
	    	}else if(mode==2){
	    		paramdata.put("loginway", "2");
	    		paramdata.put("IdCard", str_Login_name);
	    		paramdata.put("password", str_Password);
	    	}else if(mode==3){
	    		paramdata.put("loginway", "3");
	    		paramdata.put("name", str_Login_name);
	    		paramdata.put("password", str_Password);
	    	}else if(mode==5){
	    		paramdata.put("loginway", "5");
	    		paramdata.put("name", str_Login_name);
	    		paramdata.put("password", str_Password);
	    	}
	    	// On this path LA is non-null, so LoginAction is "1".
	    	paramdata.put("LoginAction", LA==null?"0":"1");
		    String city_id = Activity_Main.MG.get_gps_city_id();
			if (city_id == null || city_id.length()< 1 || city_id.equals("空")){//GPS为空
				city_id=Activity_Main.MG.Select_city_id;
				MyLog.i("web新接口", "城市编码为空,使用记录的城市:"+Activity_Main.MG.Select_city+"编码:"+city_id);
			}
			city_id=Guide_Activity.GPS_city_id;
	    	paramdata.put("areacode", city_id);
		}
    	paramdata.put("IMEI", Activity_Main.MG.get_IMEI());
    	paramdata.put("IMSI", Activity_Main.MG.get_IMSI());
	    Gson g = new Gson();  
	    String json = g.toJson(paramdata); 
	    param.put("jsondata", json);
	    String web_path=Activity_Main.MG.IP_first_cloud+"api/AppLogin/AppInvoke";
	    // Utils_WebAPI.WebAPI_Request receives the login screen as context, and its callback
	    // delivers the raw response string or null.
	    Utils_WebAPI webapi=new Utils_WebAPI();
	    webapi.WebAPI_Request(LA, web_path, param, new Utils_WebAPI.Return_result() {
			
			@Override
			public void result(String result) {
				// The button is re-enabled before the response is examined.
				if (btn_login != null) {
					btn_login.setEnabled(true);
				}
				if (result != null) {
					// Success and failure both go through the shared parser, which shows server
					// errors in dialogs itself.
					login_Message_processing(result);
		        }else{
					MyLog.i("连接超时","连接超时.");
		        	// Only a null result reaches this dialog, and it is shown on the login screen.
		        	new  AlertDialog.Builder(LA)
					.setTitle("查询社保卡申领进度失败")
					.setMessage("连接超时,稍后再试")
					.setPositiveButton("确定", null)
					.show();
		        }
			}
		});
	} 
	
	/** 登录信息返回值处理*/
	private static void login_Message_processing(String result){

		// A body that does not parse becomes a synthetic BaseDto with code 700 and the raw body as
		// its message, so the failure dialog shows the server's text.
		BaseDto bsedto =JsonUtils.GetObject(result, BaseDto.class);//解析字符串
		if(bsedto ==null ){
			bsedto =new BaseDto();
			bsedto.Code=700;
			bsedto.Msg=result;
		}
		if (bsedto.Code == 200) {
			try {
				// Data is serialized back to JSON and read as an array of user records. Data2
				// holds the product list, which pay_data parses.
				String jsondata =JsonUtils.ToJSon(bsedto.Data);

				JSONArray jsonArray =new JSONArray(jsondata);
				ArrayList<CSI_data.pay_data_c> pay_data=pay_data(bsedto.Data2);
				int max_ja =jsonArray.length();
				// An empty array triggers no dialog and does not close the screen. The button has
				// already been re-enabled.
				if (max_ja > 0) {
					String IMEI="";
					String IMSI="";
					// csi_data is rebuilt from scratch with one entry per record. The scalar
					// fields such as the login name, password, user id and area code are
					// overwritten on each pass, so the last record's values remain.
					Activity_Main.MG.csi_data.clear();
					for (int i = 0; i < max_ja; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						/** 身份证号码登录用  */
						Activity_Main.MG.set_Login_name(jsonObject.optString("IdCard"));
						/** 用户密码 */
						Activity_Main.MG.set_Login_Password(jsonObject.optString("PassWord"));
						/** 登录用户名 */
						Activity_Main.MG.Login_name_id =jsonObject.optString("UserName");
						/** 当前用户所在区域编码 */
						Activity_Main.MG.AreaCode_l =jsonObject.optString("AreaCode");
						/** 当前用户id */
						Activity_Main.MG.user_ID =jsonObject.optInt("Id")+"";
						//没有保存身份证号 使用用户名代替
						if(Activity_Main.MG.CSI_Personnel&&Activity_Main.MG.get_Login_name().length()<=0){
							Activity_Main.MG.set_Login_name(Activity_Main.MG.Login_name_id);
						}
						/** 用户姓名 */
						Activity_Main.MG.csi_data.add( new  CSI_data());
						// Each entry is filled through size()-1, which is the element just
						// appended.
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).user_name=jsonObject.optString("Name");
						/** 手机号 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).user_phone=jsonObject.optString("TelePhone");
						/** 服务器地址 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).IP_PPD=jsonObject.optString("ServerIp");
						/** 多IP */
						if(jsonObject.has("ServerIp"))Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).ServerIp=jsonObject.optString("ServerIp");
						// The three carrier-specific server fields are set only when their keys
						// exist, so an entry keeps CSI_data's own values for any key the server
						// leaves out.
						if(jsonObject.has("ServerCMCC"))Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).ServerCMCC=jsonObject.optString("ServerCMCC");
						if(jsonObject.has("ServerCUCC"))Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).ServerCUCC=jsonObject.optString("ServerCUCC");
						if(jsonObject.has("ServerCTCC"))Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).ServerCTCC=jsonObject.optString("ServerCTCC");
						/** 社保卡号 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).ACCOUNT_name=jsonObject.optString("InsuranceAccount");
						/** 险种 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).type_name =jsonObject.optString("InsuranceName").replace("+", "\n");
						/** 服务器 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).two_Service_port=jsonObject.optString("ServerPort");
						/** 运营商提示信息  */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).IMEI_message=jsonObject.optString("IsCarrierMsg");
						/** 用户是否需要交费 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).IsNeedPay=jsonObject.optBoolean("IsNeedPay");
						/** 服务器地区 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).set_city(jsonObject.optString("ServerArea"));
						/** 险种类型 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).csitype=jsonObject.optInt("InsuranceType");
						/** 运营商标识 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).IsCarrieroperator=jsonObject.optBoolean("IsCarrieroperator");
						/** 运营商信息 */
						Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).IsCarrierMsg=jsonObject.optString("IsCarrierMsg");

						/** 添加服务 */
						if(pay_data!=null){
							// Only products whose areacode equals this entry's city_id are
							// attached. pay_data returns null when there are none, and then
							// nothing is added.
							for(int n=0;n<pay_data.size();n++){
								if(pay_data.get(n).areacode.equals(Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).city_id)){// 商品区域与用户城市一致
									Activity_Main.MG.csi_data.get(Activity_Main.MG.csi_data.size()-1).add_pay(
											pay_data.get(n).productid,
											pay_data.get(n).pname,
											pay_data.get(n).price,
											pay_data.get(n).cat_id,
											pay_data.get(n).areacode,
											pay_data.get(n).remarks,
											pay_data.get(n).csitype,
											pay_data.get(n).scitype,
											pay_data.get(n).status,
											pay_data.get(n).startdate,
											pay_data.get(n).enddate
									);
								}

							}
						}
						
						// IMEI and IMSI end up holding the last record's values, which the device
						// check below uses.
						IMEI=jsonObject.optString("IMEI");
						IMSI=jsonObject.optString("IMSI");
						
						MyLog.i("web方式登录成功",
								"第" + i + "条数据:"
										+ "Name " + jsonObject.optString("Name")
										+ " TelePhone " + jsonObject.optString("TelePhone")
										+ " ServerIp " + jsonObject.optString("ServerIp")
										+" IsCarrieroperator "+(jsonObject.optBoolean("IsCarrieroperator")?"true":"false")
						);
					}
					// For a login without the screen, the server-side IMEI and IMSI must both
					// match this device. On a mismatch login is cancelled before selection, saving
					// and the follow-up queries, although the fields written in the loop above
					// keep their new values.
					if(LA==null){
						String imei_l=Activity_Main.MG.get_IMEI();
						String imsi_l=Activity_Main.MG.get_IMSI();
						if(!(IMEI.equals(imei_l)&&IMSI.equals(imsi_l))){
							MyLog.i("新web方式登录", "IMEI或IMSI对比失败\n"+"IMEI:"+IMEI+"  "+imei_l+"\n"+"+IMSI:"+IMSI+"  "+imsi_l);
							Toast.makeText(Activity_Main.main_Activity, "IMEI或IMSI对比失败,请手动登录", Toast.LENGTH_SHORT).show();
							Activity_Main.MG.PPD_Cancel();
							return;
						}
					}
					
					MyLog.deleteDir();
					// Keeps the selected index within the new list. With 3 entries, a stored index
					// of 5 or -1 becomes 0.
					if(Activity_Main.MG.Select_n>Activity_Main.MG.csi_data.size()-1||Activity_Main.MG.Select_n<0){
						Activity_Main.MG.Select_n=0;
					}
					Activity_Main.MG.Select_city=Activity_Main.MG.csi_data.get(Activity_Main.MG.Select_n).city;
					Activity_Main.MG.Select_city_id=Activity_Main.MG.csi_data.get(Activity_Main.MG.Select_n).city_id;
					// SetIP_PPD runs after Select_city and Select_city_id are taken from the
					// selected entry.
					Activity_Main.MG.SetIP_PPD();
					/** 保存登录用户名 */
					YY_duxie Read_write=new YY_duxie();
					// Saves the login data just written, via xieru_shezhi.
					Read_write.xieru_shezhi();
					
					/** 取用户可使用的模块 */
                    Activity_Main.MG.get_user_Modular(Activity_Main.main_Activity,null);

				    /** 查询用户部分状态 */
					get_user_state();
					// Refreshes the home header with the new user data through the main activity's
					// f_home.
					Activity_Main.main_Activity.f_home.update_UI_text_home_head();//刷新用户信息

					/** 请求广告界面 */
					web_implement_Boot_page();

					if(LA!=null){
						LA.finish();
					}
					// Dropping the static button reference means later callbacks skip re-enabling
					// a button of a finished screen.
					btn_login = null;
					MyLog.i("登陆消耗时间",System.currentTimeMillis()-startTime+"毫秒");
				}
			} catch (JSONException ex) {
				// Malformed record JSON clears the saved login name and shows the server message.
				Activity_Main.MG.set_Login_name( "");
				MyLog.i("新web方式登录", "登录失败,解析JSON失败,错误:"+ex.getMessage());
				new AlertDialog.Builder(LA != null ?LA:Activity_Main.main_Activity)
						.setTitle("登录失败,解析JSON失败")
						.setMessage(bsedto.Msg)
						.setPositiveButton("确定", null)
						.show();
			}
		} else {
			// Any code other than 200, including the synthetic 700, clears the saved login name so
			// no auto-login loop follows.
			Activity_Main.MG.set_Login_name( "");
			MyLog.i("新web方式登录", "登录失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
			new AlertDialog.Builder(LA != null ?LA:Activity_Main.main_Activity)
					.setTitle("登录失败")
					.setMessage(bsedto.Msg)
					.setPositiveButton("确定", null)
					.show();
		}
	}
	/** 商品列表解析 */
	public static ArrayList<CSI_data.pay_data_c> pay_data(Object Data){
		// Returns null for no data, unparseable data or any record missing a required field.
		// Otherwise it returns one entry per array element.
		ArrayList<CSI_data.pay_data_c> pay_l;
		try {
			String jsondata_pay =JsonUtils.ToJSon(Data);
			JSONArray jsonArray_pay =null;
			// JSON of ten characters or fewer is treated as no products. For example "null" (4) or
			// "[]" (2) give null without being parsed.
			if(jsondata_pay.length()>10){
				jsonArray_pay =new JSONArray(jsondata_pay);//解析数据
			}
			if(jsonArray_pay!=null){
				pay_l = new ArrayList<>();
				for (int i=0; i < jsonArray_pay.length(); i++) {
					JSONObject jsonObject=jsonArray_pay.getJSONObject(i);
					/** 产品id */
					int productid =  jsonObject.optInt("productid");
					/** 产品名称 */
					String pname = jsonObject.getString("pname");
					/** 价格,元 */
					double price = jsonObject.getDouble("price");
					/** 类型ID */
					int cat_id = jsonObject.optInt("cat_id");
					/** 有效区域 */
					String areacode = jsonObject.getString("productarea");
					/** 介绍 */
					String remarks="";
					// remarks is optional and stays empty when absent.
					try {
						remarks=jsonObject.getString("remarks");
					} catch (JSONException ignored) {
					}
					/** 险种id */
					int csitype = jsonObject.optInt("csitype");
					/** 险种子ID */
					int scitype = jsonObject.optInt("scitype");
					/** 商品状态 */
					int status = jsonObject.optInt("status");
					/** 投保日期 */
					String startdate_s = "";
					/** 到期时间 */
					String enddate_s = "";
					// Dates have T replaced with a space, so a value with T between date and time
					// becomes date space time. If startdate is missing both stay empty; if only
					// enddate is missing, startdate keeps its value.
					try {
						startdate_s = jsonObject.getString("startdate").replace("T", " ") ;
						enddate_s =jsonObject.getString("enddate").replace("T", " ") ;
					}catch (JSONException ignored){

					}
					pay_l.add(new CSI_data.pay_data_c(productid, pname, price, cat_id,areacode,remarks,csitype,scitype,status,startdate_s,enddate_s));
				}
			}else{
				pay_l = null;
			}
		} catch (JSONException e) {
			// Logs the raw data alongside the error and returns null, so no products are attached.
			MyLog.i("商品列表转换错误", "错误内容:" + e.getMessage() + "\n转换内容:" + (Data == null ? "null" : Data.toString()));
			pay_l = null;
		}
		return pay_l;
	}
	/** 查询用户部分状态 */
	public static void get_user_state(){
		// Runs only for non-CSI_Personnel users whose get_type_IP is non-empty. Otherwise none of
		// the three status queries run.
		if(!Activity_Main.MG.CSI_Personnel&&  Activity_Main.MG.get_type_IP().length()>=1){
            mHandler_web_api_c_cxryzfzt = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            /** 人员认证状态 */
                            String result = (String) msg.obj;
                            if (result != null) {
                                BaseDto bsedto =JsonUtils.GetObject(result, BaseDto.class);//进行解析
                                if(bsedto ==null ){
                                    bsedto =new BaseDto();
                                    bsedto.Code=700;
                                    bsedto.Msg=result;
                                }
                                if (bsedto.Code == 200) {
                                    try {
                                        String jsondata =JsonUtils.ToJSon(bsedto.Data);
                                        // Only Data with at least ten characters of JSON is
                                        // parsed, and only the first record is read.
                                        if(jsondata!=null&&jsondata!="null"&&jsondata.length()>=10){
                                            JSONArray jsonArray =new JSONArray(jsondata);
                                            int max_ja =jsonArray.length();
                                            if (max_ja > 0) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                                // Numbers arrive as text that may end in .0, which
                                                // is stripped before parsing, so "1.0" becomes 1.
                                                // Fields that are absent keep their previous values.
                                                if(jsonObject.has("idcardverify")) Activity_Main.MG.idcardverify =Integer.parseInt(jsonObject.optString("idcardverify").replace(".0", ""));
                                                if(jsonObject.has("policeverify")) Activity_Main.MG.policeverify=Integer.parseInt(jsonObject.optString("policeverify").replace(".0", ""));
                                                if(jsonObject.has("userid"))  Activity_Main.MG.user_ID_2=jsonObject.optInt("userid")+"";
                                                MyLog.i("查询人员认证状态", "身份证认证状态:" +Activity_Main.MG.idcardverify   +" 公安验证状态:" +Activity_Main.MG.policeverify);
                                                /** 查询人员核查状态 */
                                                get_user_state_Check();
                                                if (LA != null) {
                                                    LA.finish();
                                                }
                                                btn_login = null;
                                            }
                                        }
                                    } catch (JSONException ex) {
                                        MyLog.i("查询人员认证状态", "查询人员认证状态失败,解析JSON失败,错误:" + ex.getMessage());
                                        new AlertDialog.Builder(Activity_Main.main_Activity)
                                                .setTitle("查询人员认证状态失败,解析JSON失败")
                                                .setMessage(bsedto.Msg)
                                                .setPositiveButton("确定", null)
                                                .show();
                                    }
                                } else {
                                    MyLog.i("查询人员认证状态", "查询人员认证状态失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
                                    // A server error here gives only a toast. The later steps use
                                    // dialogs.
                                    Toast.makeText(Activity_Main.main_Activity, bsedto.Msg, Toast.LENGTH_SHORT).show();
                                }
                            }else{ MyLog.i("连接超时","连接超时.");
                                new AlertDialog.Builder(Activity_Main.main_Activity)
                                        .setTitle("查询人员认证状态失败")
                                        .setMessage("连接超时,稍后再试")
                                        .setPositiveButton("确定", null)
                                        .show();
                            }
                            break;
                    }
                }
            };
            // The request body is built with xml_utils, carrying the account and the login name as
            // ICCARD, and is sent as the jsondata value.
            xml_utils xml_u=new xml_utils("select_user_verify",Activity_Main.MG.get_ACCOUNT_name());
		    xml_u.no_add("ACCOUNT",Activity_Main.MG.get_ACCOUNT_name());
		    xml_u.no_add("ICCARD", Activity_Main.MG.get_Login_name());
		    param_c_cxryzfzt.put("action", "interface");
		    param_c_cxryzfzt.put("obname", "invoke");
		    param_c_cxryzfzt.put("jsondata", xml_u.get_String());
		    MyLog.i("web新接口json", param_c_cxryzfzt.toString());
		    new Thread(new Runnable() {
                public void run() {
                    // The status queries go to the URL from get_type_two_Service_port, not to
                    // IP_first_cloud.
                    String web_path=Activity_Main.MG.get_type_two_Service_port()+"/api/Interfaces/Interface";
                    MyLog.i("web新接口path", web_path);
                    String result = WebServiceUtils.HttpRequest(web_path, param_c_cxryzfzt, "UTF-8","POST");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    mHandler_web_api_c_cxryzfzt.sendMessage(msg);
                }
            }).start();
        }
	}
	/** 查询人员核查状态 */
	public static void get_user_state_Check(){
		// Skipped for CSI_Personnel accounts. In that case the failure-count step is never reached
		// either.
		if(!Activity_Main.MG.CSI_Personnel){
			mHandler_web_api_c_cxryhczt = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						/** 人员核查状态 */
						String result = (String) msg.obj;
						if (result != null) {
							BaseDto bsedto =JsonUtils.GetObject(result, BaseDto.class);//进行解析
							if(bsedto ==null ){
								bsedto =new BaseDto();
								bsedto.Code=700;
								bsedto.Msg=result;
							}
							if (bsedto.Code == 200) {
								try {
									String jsondata =JsonUtils.ToJSon(bsedto.Data);
									if(jsondata!=null&&jsondata!="null"&&jsondata.length()>=10){
										JSONArray jsonArray =new JSONArray(jsondata);
										int max_ja =jsonArray.length();
										if (max_ja > 0) {
											// Every record is read in turn, so the last one's
											// return_value and return_msg are stored. With two
											// records [1, 2], register ends up as 2.
											for(int i=0;i<max_ja;i++){
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												Activity_Main.MG.register =Integer.parseInt(jsonObject.optString("return_value").replace(".0", ""));
												Activity_Main.MG.Check_msg=jsonObject.optString("return_msg");
											}
											MyLog.i("查询人员核查状态", "核查状态:" +Activity_Main.MG.Check_msg   +" 登记状态:" +Activity_Main.MG.register);
											/** 查询自动审核失败次数 */
											get_user_cxrysbcs();
											if (LA != null) {
												LA.finish();
											}
											btn_login = null;
										}
									}
								} catch (JSONException ex) {
									MyLog.i("查询人员核查状态", "查询人员核查状态失败,解析JSON失败,错误:" + ex.getMessage());
									new AlertDialog.Builder(Activity_Main.main_Activity)
									.setTitle("查询人员核查状态失败,解析JSON失败")
									.setMessage(bsedto.Msg)
									.setPositiveButton("确定", null)
									.show();
								}
							} else {
								MyLog.i("查询人员核查状态", "查询人员核查状态失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
								new AlertDialog.Builder(Activity_Main.main_Activity)
										.setTitle("查询人员核查状态失败")
										.setMessage(bsedto.Msg)
										.setPositiveButton("确定", null)
										.show();
							}
						}else{ MyLog.i("连接超时","连接超时.");
							new AlertDialog.Builder(Activity_Main.main_Activity)
							.setTitle("查询人员核查状态失败")
							.setMessage("连接超时,稍后再试")
							.setPositiveButton("确定", null)
							.show();
						}
						break;
					}
				}
			};
		    // Same request shape as the verification query, with the name verify_cycle.
		    xml_utils xml_u=new xml_utils("verify_cycle",Activity_Main.MG.get_ACCOUNT_name());
		    xml_u.no_add("ACCOUNT",Activity_Main.MG.get_ACCOUNT_name());
		    xml_u.no_add("ICCARD", Activity_Main.MG.get_Login_name());
		    param_c_cxryhczt.put("action", "interface");
		    param_c_cxryhczt.put("obname", "invoke");
		    param_c_cxryhczt.put("jsondata", xml_u.get_String());
		    MyLog.i("web新接口json", param_c_cxryhczt.toString());
		    new Thread(new Runnable() {
				public void run() {
					String web_path=Activity_Main.MG.get_type_two_Service_port()+"/api/Interfaces/Interface";
					MyLog.i("web新接口path", web_path);
					String result = WebServiceUtils.HttpRequest(web_path, param_c_cxryhczt, "UTF-8","POST");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					mHandler_web_api_c_cxryhczt.sendMessage(msg);
				}
			}).start();
		}
	}
	/** 查询人员核查状态 Picture_ok*/
	public static void get_user_state_Check(final Context context, final String ICCARD, final Check_adopt check_adopt){
					mHandler_web_api_c_cxryhczt = new Handler() {
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													switch (msg.what) {
													case 0:
														/** 人员核查状态 */
														String result = (String) msg.obj;
														if (result != null) {
															BaseDto bsedto =JsonUtils.GetObject(result, BaseDto.class);//进行解析
															if(bsedto ==null ){
																bsedto =new BaseDto();
																bsedto.Code=700;
																bsedto.Msg=result;
															}
															if (bsedto.Code == 200) {
																try {
																	String jsondata =JsonUtils.ToJSon(bsedto.Data);
																	if(jsondata!=null&&jsondata!="null"&&jsondata.length()>=10){
																		JSONArray jsonArray =new JSONArray(jsondata);
																		int max_ja =jsonArray.length();
																		if (max_ja > 0) {
																					JSONObject jsonObject = jsonArray.getJSONObject(0);
																					int register =Integer.parseInt(jsonObject.optString("return_value").replace(".0", ""));
																					String Check_msg=jsonObject.optString("return_msg");
																					// The callback runs on the Handler's thread before
																					// the login screen, if still present, is finished.
																					check_adopt.c_adopt(Check_msg, register);
																					if (LA != null) {
																						LA.finish();
																					}
																					btn_login = null;
																		}
																	}
																} catch (JSONException ex) {
																	MyLog.i("查询人员核查状态", "查询人员核查状态失败,解析JSON失败,错误:" + ex.getMessage());
																	// Failures are shown on the caller's context rather
																	// than on the main activity.
																	new AlertDialog.Builder(context)
																	.setTitle("查询人员核查状态失败,解析JSON失败")
																	.setMessage(bsedto.Msg)
																	.setPositiveButton("确定", null)
																	.show();
																}
															} else {
																MyLog.i("查询人员核查状态", "查询人员核查状态失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
																new AlertDialog.Builder(context)
																		.setTitle("查询人员核查状态失败")
																		.setMessage(bsedto.Msg)
																		.setPositiveButton("确定", null)
																		.show();
															}
														}else{ MyLog.i("连接超时","连接超时.");
														new AlertDialog.Builder(context)
														.setTitle("查询人员核查状态失败")
														.setMessage("连接超时,稍后再试")
														.setPositiveButton("确定", null)
														.show();
														}
														break;
													}
												}
											};
						xml_utils xml_u=new xml_utils("verify_cycle",Activity_Main.MG.get_ACCOUNT_name());
						xml_u.no_add("ACCOUNT",Activity_Main.MG.get_ACCOUNT_name());
						// Uses the caller's ICCARD instead of the saved login name.
						xml_u.no_add("ICCARD", ICCARD);
						param_c_cxryhczt.put("action", "interface");
						param_c_cxryhczt.put("obname", "invoke");
						param_c_cxryhczt.put("jsondata", xml_u.get_String());
						MyLog.i("web新接口json", param_c_cxryhczt.toString());
						new Thread(new Runnable() {
								public void run() {
									String web_path=Activity_Main.MG.get_type_two_Service_port()+"/api/Interfaces/Interface";
									MyLog.i("web新接口path", web_path);
									String result = WebServiceUtils.HttpRequest(web_path, param_c_cxryhczt, "UTF-8","POST");
									Message msg = new Message();
									msg.what = 0;
									msg.obj = result;
									mHandler_web_api_c_cxryhczt.sendMessage(msg);
								}
						}).start();
	}
	/** 查询人员失败次数 */
	public static void get_user_cxrysbcs(){
		// Final step of the status chain, also skipped for CSI_Personnel accounts.
		if(!Activity_Main.MG.CSI_Personnel){
			mHandler_web_api_c_cxrysbcs = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 0:
						/** 自动审核失败次数 */
						String result = (String) msg.obj;
						if (result != null) {
							BaseDto bsedto =JsonUtils.GetObject(result, BaseDto.class);//进行解析
							if(bsedto ==null ){
								bsedto =new BaseDto();
								bsedto.Code=700;
								bsedto.Msg=result;
							}
							if (bsedto.Code == 200) {
								try {
									String jsondata =JsonUtils.ToJSon(bsedto.Data);
									if(jsondata!=null&&jsondata!="null"&&jsondata.length()>=10){
                                        JSONArray jsonArray =new JSONArray(jsondata);
										int max_ja =jsonArray.length();
										if (max_ja > 0) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(0);
												// optString gives an empty string for a missing key,
												// and an empty value leaves the previous remotelock
												// unchanged. Otherwise .0 is stripped before
												// parsing, so "2.0" becomes 2.
												String remotelock =jsonObject.optString("remotelock").replace(".0", "");
												if(remotelock!=null&&remotelock.length()>0){
													Activity_Main.MG.remotelock=Integer.parseInt(jsonObject.optString("remotelock").replace(".0", ""));
												}
												MyLog.i("查询自动审核失败次数", "标识:" +Activity_Main.MG.remotelock);
												if (LA != null) {
													LA.finish();
												}
												btn_login = null;
												// The home header is refreshed only when the
												// fragment exists.
												if(Activity_Main.main_Activity.f_home!=null){
													Activity_Main.main_Activity.f_home.update_UI_text_home_head();//刷新用户信息
												}
										}
									}
								} catch (JSONException ex) {
									MyLog.i("查询自动审核失败次数", "查询自动审核失败次数失败,解析JSON失败,错误:" + ex.getMessage());
									new AlertDialog.Builder(Activity_Main.main_Activity)
									.setTitle("查询自动审核失败次数失败,解析JSON失败")
									.setMessage(bsedto.Msg)
									.setPositiveButton("确定", null)
									.show();
								}
							} else {
								MyLog.i("查询自动审核失败次数", "查询自动审核失败次数失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
								new AlertDialog.Builder(Activity_Main.main_Activity)
										.setTitle("查询自动审核失败次数失败")
										.setMessage(bsedto.Msg)
										.setPositiveButton("确定", null)
										.show();
							}
						}else{ MyLog.i("连接超时","连接超时.");
							new AlertDialog.Builder(Activity_Main.main_Activity)
							.setTitle("查询自动审核失败次数失败")
							.setMessage("连接超时,稍后再试")
							.setPositiveButton("确定", null)
							.show();
						}
						break;
					}
				}
			};
		    // This query sends only the login name, under the key idcard.
		    xml_utils xml_u=new xml_utils("select_failnum",Activity_Main.MG.get_ACCOUNT_name());
		    xml_u.no_add("idcard", Activity_Main.MG.get_Login_name());
		    param_c_cxrysbcs.put("action", "interface");
		    param_c_cxrysbcs.put("obname", "invoke");
		    param_c_cxrysbcs.put("jsondata", xml_u.get_String());
		    MyLog.i("web新接口json", param_c_cxrysbcs.toString());
		    new Thread(new Runnable() {
				public void run() {
					String web_path=Activity_Main.MG.get_type_two_Service_port()+"/api/Interfaces/Interface";
					MyLog.i("web新接口path", web_path);
					String result = WebServiceUtils.HttpRequest(web_path, param_c_cxrysbcs, "UTF-8","POST");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					mHandler_web_api_c_cxrysbcs.sendMessage(msg);
				}
			}).start();
		}
	}
  //监控/拦截/屏蔽/系统返回键 关闭提示
    @Override
    public  boolean onKeyDown( int  keyCode , KeyEvent event){
        // Back cancels login, clears the log directory, warns that features are limited and closes
        // the screen. Returning false for every key also lets the system handle it.
        if(keyCode== KeyEvent. KEYCODE_BACK){
        	MyLog.deleteDir();
        	Activity_Main.MG.PPD_Cancel();
            Toast.makeText(this, "没有登录,可用功能受到限制", Toast.LENGTH_SHORT).show();
            finish();
        }
        return   false ;
    }
	/**
	 * Returns the path of the shared external storage root.
	 */
	public static String getNormalSDCardPath() {
       return Environment.getExternalStorageDirectory().getPath();
    }

	/** 接收必要的调试消息*/
	@Override
	public void OnDebugEvent(String strMsg) {

	}
	/** 系统断开链接 - 重登陆事件*/
	@Override
	public void OnReLoginEvent() {

	}
	/** 接收登陆结果*/
	@Override
	public void OnLoginEvent(int nResult, byte[] Buf, int nLength) {
		// Buf holds a 4-byte little-endian status code followed by GBK text, and needs at least 5
		// bytes. For example, bytes 0D 00 00 00 decode as 13.
		String str_Result="";
		if(Buf!= null && Buf.length>4){
			try {
				byte[] bt_n=new byte[4];
				System.arraycopy(Buf, 0, bt_n, 0, bt_n.length);
				switch( bytesToInt(bt_n,0)){
				case 10://人员工资已暂停发放
					byte[] bt_str=new byte[Buf.length-bt_n.length];
					System.arraycopy(Buf, bt_n.length, bt_str, 0, bt_str.length);
					str_Result= new String(bt_str,"GBK");
					String notice="人员工资已暂停发放\n"+str_Result;
					return;
				case 1://地址列表
					bt_str=new byte[Buf.length-bt_n.length];
					System.arraycopy(Buf, bt_n.length, bt_str, 0, bt_str.length);
					str_Result= new String(bt_str,"GBK");
				    notice="地址列表\n"+str_Result;
					str_Result.split("\\|");
					return;
				// Codes 12 and 13 set nResult to -12 or -13 so the dialog below shows the text
				// with a matching title.
				case 12://本次认证已成功
					bt_str=new byte[Buf.length-bt_n.length];
					System.arraycopy(Buf, bt_n.length, bt_str, 0, bt_str.length);
					str_Result= new String(bt_str,"GBK");
					nResult=-12;
			        break;
				case 13://登陆失败!
					bt_str=new byte[Buf.length-bt_n.length];
					System.arraycopy(Buf, bt_n.length, bt_str, 0, bt_str.length);
					str_Result= new String(bt_str,"GBK");
					nResult=-13;
			        break;
				}
			} catch (UnsupportedEncodingException e) {
				MyLog.i("登录返回结果解析错误", "错误代码:"+e.getMessage());
			}	
		}
		/** 当失败时提示信息*/
		if(nResult!=0){
			SoundPool result_sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			String dialogMessage="";
			// Known codes range from -13 to -1. Every other value falls to the default message.
			switch( nResult ){
			case -13: dialogMessage = "登陆失败"+"\n"+str_Result;	break;
			case -12: dialogMessage = "本次认证已成功"+"\n"+str_Result;	break;
			case -10: dialogMessage = "人员工资已暂停发放"+"\n"+str_Result;	break;
			case -8: dialogMessage = "登录失败--已登记,请等待核查通知!";	break;
			case -7: dialogMessage = "登录失败--服务器无人员在线，请稍后再试或联系社保中心!";	break;
			case -6: dialogMessage = " 登录失败--已审核通过,不能再次登录!";	break;
			case -5: dialogMessage = "登录失败--服务已到期,请续费!";	break;
			case -4: dialogMessage = "登录失败--在线用户数已达授权值!";	break;
			case -3: dialogMessage = " 登录失败--远程账号或密码错误!";	break;
			case -2: dialogMessage = "登录失败--身份证号码不存在!";	break;
			case -1: dialogMessage = "登录失败--远程网络访问超时!";	break;
			default: dialogMessage = "登录失败 -- 请重新下载应用";		break ;
			}
			
		    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		    alertDialog.setTitle("提示");
		    alertDialog.setMessage(dialogMessage);
		    alertDialog.setPositiveButton("确认", null);
		    alertDialog.show();
	    	/* 断开登陆 */
	    	lPpSDK.Logout();
	    	btn_login.setEnabled(true);
		}
	}
	
	/**
	 * Reads four bytes starting at offset as a little-endian int. {0x0C,0,0,0} gives 12, and
	 * {0x00,0x01,0,0} gives 256. src needs at least offset+4 bytes.
	 */
	public static int bytesToInt(byte[] src, int offset) {
		int value;
		value = (src[offset] & 0xFF) | ((src[offset + 1] & 0xFF) << 8)
				| ((src[offset + 2] & 0xFF) << 16) | ((src[offset + 3] & 0xFF) << 24);
		return value;
	}

	/** 接收在线用户列表*/
	@Override
	public void OnUserListEvent(int nCount, byte[] DevInfo, String[] UserNameAry) {

	}
	/** 接收实时上线事件*/
	@Override
	public void OnUserOnlineEvent(String szUserName) {

	}
	/** 接收实时下线事件*/
	@Override
	public void OnUserOfflineEvent(String szUserName) {

	}
	/** 接收自己离线提示*/
	@Override
	public void OnSelfOfflineEvent(int nResion, long nParam1, long nParam2) {

	}
	/** 接收用户信息*/
	@Override
	public void OnUserInfoEvent(int nResult, String szUserName, int nDevInfo) {
	}
	/** 接收P2P消息发送结果*/
	@Override
	public void OnP2PMsgSendedEvent(int nResult, String szRcvUser, int nAppID,
			int nType) {

	}
	/** 接收P2P消息数据*/
	@Override
	public void OnP2PMsgReceivedEvent(String szFromUser, int nAppID,int nType,
			byte[] Buf, int nLength) {

	}
	/** 接收P2P通道连接状态*/
	@Override
	public void OnP2PConnectedEvent(int nSocketIdx, int nResult, int nError) {

	}
	/** 接收P2P通道断开事件*/
	@Override
	public void OnP2PDisconnectedEvent(int nSocketIdx) {

	}
	/** 接收P2P发送（接收）数据进度提示*/
	@Override
	public void OnP2PDataProgressEvent(int nSocketIdx, int nChannelIdx,
			int nResult, int nPercent_Snd, int nPercent_Rcv, String szFile_Snd,
			String szFile_Rcv) {

	}
	/** 接收P2P消息数据*/
	@Override
	public void OnP2PDataArrivedEvent(int nSocketIdx, int nChannelIdx,
			int nDataType, int nPacketIdx, int nPacketNum, byte[] Buffer,
			int nDataSize) {

	}
	/** 倒计时获取验证码 */
	public void verification_code_b() {
		// Starts a 30-second lock. The button turns grey and shows the remaining seconds while
		// vc_time is above 0.
		vc_time = 30;
		button_vc.setBackgroundColor(0xff808080);
		button_vc.setText("重新获取(" + vc_time + "s)");
		// 验证码倒记时
		mHandler_vc = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:// 更新时间
					// Each tick lowers the count on the main thread. When it reaches 0 the orange
					// colour and the original label return.
					vc_time--;
					// 刷新倒计时
					button_vc.setText("重新获取(" + vc_time + "s)");
					if (vc_time <= 0) {
						button_vc.setBackgroundColor(0xffff983d);
						button_vc.setText( "获取验证码");
					}
					break;
				}

			}
		};
		// 开启倒计时线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sleeps one second, posts a tick, then stops once vc_time has reached 0. vc_time
				// is decremented only by the Handler.
				while (true) {
					try {
						/** 延时1秒 */
						Thread.sleep(1000);
						/** 发消息到UI线程显示时间 */
						mHandler_vc.sendEmptyMessage(0);
						if(vc_time<=0){
							break;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}
		}).start();
	}
	
	/** 短信接口 */
    private void web_verify_implement(String phone_number) {
	MyLog.i("新短信验证码接口", "进入方法");
	// The previous code is cleared before each new request.
	Verification_Code="";
    mHandler_web_api_dx = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				/** 短信验证码 */
				String result = (String) msg.obj;
				if (result != null) {
					BaseDto bsedto =JsonUtils.GetObject(result, BaseDto.class);//进行解析
					if(bsedto ==null ){
						bsedto =new BaseDto();
						bsedto.Code=700;
						bsedto.Msg=result;
					}
					if (bsedto.Code == 200) {
						try {

							MyLog.i("新短信验证码", "成功");
							String jsondata =JsonUtils.ToJSon(bsedto.Data);
							JSONObject jsonObject = new JSONObject(jsondata);
							/** 验证码 */
							Verification_Code = jsonObject.optString("hmac");
						    if(Activity_Main.MG.get_cs()){
						    	EditText et_vc=(EditText) findViewById(R.id.editText3);
						    	et_vc.setText(Verification_Code);
						    }
						} catch (JSONException ex) {
							MyLog.i("新短信验证码", "新短信验证码失败,解析JSON失败,错误:" + ex.getMessage());
							new AlertDialog.Builder(Activity_Main.main_Activity)
									.setTitle("短信验证码失败,解析JSON失败")
									.setMessage(bsedto.Msg)
									.setPositiveButton("确定", null)
									.show();
						}
					} else {
						MyLog.i("新短信验证码", "新短信验证码失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
						new AlertDialog.Builder( Login_Activity.this)
								.setTitle("新短信验证码失败")
								.setMessage(bsedto.Msg)
								.setPositiveButton("确定", null)
								.show();
					}
				}else{ MyLog.i("连接超时","连接超时.");
					new AlertDialog.Builder(Login_Activity.this)
					.setTitle("Web注册失败")
					.setMessage("连接超时,稍后再试")
					.setPositiveButton("确定", null)
					.show();
				}
				break;
			}
		}
	};
	// action verify with obname phonehmacnew. The phone number goes with the currently selected
	// city code as AreaCode.
	param_dx.put("action", "verify");
	param_dx.put("obname", "phonehmacnew");
	SortedMap<String, String> paramdata = new TreeMap<String, String>();
	paramdata.put("telephone", phone_number);
	paramdata.put("AreaCode", Activity_Main.MG.Select_city_id);
    Gson g = new Gson();  
    String json = g.toJson(paramdata);
    param_dx.put("jsondata", json);
    MyLog.i("web新接口json",json);

   		new Thread(new Runnable() {
   			public void run() {
   				// Uses the same endpoint as the HTTP login.
   				String web_path=Activity_Main.MG.IP_first_cloud+"api/AppLogin/AppInvoke";
   				MyLog.i("web新接口path", web_path);
   				
   				String result = WebServiceUtils.HttpRequest(web_path, param_dx, "UTF-8","POST");
   				Message msg = new Message();
   				msg.what = 0;
   				msg.obj = result;
   				mHandler_web_api_dx.sendMessage(msg);
   			}
   		}).start();
    }
    /** 广告 界面 */
	public static void web_implement_Boot_page() {
		MyLog.i("查询闪屏图片", "进入方法");
			// Failures here are only logged, so a missing splash image never interrupts login.
			mHandler_web_api_Boot_page = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case 0:
							/** 闪屏图片 */
							String result = (String) msg.obj;
							if (result != null) {
								BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);//进行解析
								if (bsedto == null) {
									bsedto = new BaseDto();
									bsedto.Code = 700;
									bsedto.Msg = result;
								}
								if (bsedto.Code == 200) {
									// Data is taken as the picture id and Data2 as a Base64 image.
									// Both are stored with the current city id and then written
									// with xieru_guide.
									if (bsedto.Data != null) {// 广告界面
										YY_duxie Read_write=new YY_duxie();
										Guide_Activity.Boot_page_city_id=Activity_Main.MG.Select_city_id;
										Guide_Activity.Boot_page_id=bsedto.Data.toString();
										Guide_Activity.Boot_page_img_bt=Base64Object.base64ToBitmap(bsedto.Data2.toString());
										Read_write.xieru_guide();
									}

								} else {
									MyLog.i("查询闪屏图片", "查询闪屏图片失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
								}
							} else {
								MyLog.i("连接超时", "连接超时.");
							}
							break;
					}
				}
			};
			// When the stored picture belongs to another city, PicCode is sent as "-1" instead of
			// that picture's id.
			if(!Guide_Activity.Boot_page_city_id.equals(Activity_Main.MG.Select_city_id)){
				Guide_Activity.Boot_page_id="-1";
			}
			param_Boot_page.put("action", "select");
			param_Boot_page.put("obname", "loginimages");
			SortedMap<String, String> paramdata = new TreeMap<String, String>();
			paramdata.put("AreaCode", Activity_Main.MG.Select_city_id);
			paramdata.put("PicCode", Guide_Activity.Boot_page_id);
			paramdata.put("account", Activity_Main.MG.get_ACCOUNT_name());
			Gson g = new Gson();
			String json = g.toJson(paramdata);
			param_Boot_page.put("jsondata", json);
			MyLog.i("web新接口json", json);
			new Thread(new Runnable() {
				public void run() {
					String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
					MyLog.i("web新接口path", web_path);
					String result = WebServiceUtils.HttpRequest(web_path, param_Boot_page, "UTF-8", "POST");
					Message msg = new Message();
					msg.what = 0;
					msg.obj = result;
					mHandler_web_api_Boot_page.sendMessage(msg);
				}
			}).start();
		}

	public static Bitmap convertStringToIcon(String st)
	{

		Bitmap bitmap = null;
		try
		{
			// Base64.decode throws on invalid input, which is caught so the method returns null.
			// BitmapFactory also returns null for bytes it cannot decode.
			byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		}
		catch (Exception e)
		{
		}
		return bitmap;
	}
}
