// Stands in for the iFlytek speech SDK's InitListener (no registry serves the speech SDK).
package com.iflytek.cloud;

public interface InitListener {

	void onInit(int code);
}
