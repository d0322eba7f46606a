/*
 * Shows the payment result text passed in the CCBPARAM intent extra under the order-pay-result
 * title, and closes itself through onLeftClicked.
 */
package com.brinonix.rcsfrz.ccb;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brinonix.rcsfrz.R;

public class ResultActivity extends Activity {
	private TextView mTvTitle = null;
	private TextView result=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_result);
		mTvTitle=(TextView)findViewById(R.id.tvTitle);
		mTvTitle.setText(getString(R.string.order_pay_result));
		
		findViewById(R.id.leftLayout).setVisibility(View.VISIBLE);
		result=(TextView) findViewById(R.id.showResult);	
                
	    // A missing extra leaves the text view empty and skips the log line.
	    String rs = getIntent().getStringExtra("CCBPARAM");
	    result.setText(rs);
		    if (rs != null) {
		        Log.i("支付结果：--------", rs);
		            
		    }          
	}

	public void onLeftClicked(View v) {
		finish();
	}	
}
