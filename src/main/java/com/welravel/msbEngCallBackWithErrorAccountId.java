package com.welravel;

/**
 * Callback that receives an engine outcome code together with an account ID string.
 */
interface msbEngCallBackWithErrorAccountId{
	void callback(msbEngineErrorCodes errorCode, String accountID);
}
