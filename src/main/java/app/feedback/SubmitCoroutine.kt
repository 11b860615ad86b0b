/*
 * Sends the feedback text with the user's id, role id, name, email and base category, plus device
 * parameters, through addFeedback. It posts the result to the view model's feedback LiveData, and
 * postValue allows this to run off the main thread.
 */
package app.feedback

import app.imageutil.UserPrefs
import app.network2.NetworkRepository

suspend fun submitFeedback(userPref: UserPrefs, feedback: String, feedbackVM: FeedbackViewModel){


        val params = HashMap<String,String>()
        params["data[user_id]"]=userPref.userId.toString()
        params["data[role_id]"]=userPref.roleId.toString()
        params["data[name]"]=userPref.name
        params["data[email]"]=userPref.emailAddress
        params["data[feedback]"]=feedback
        params["data[category_id]"]=userPref.baseCategory.toString()

        NetworkRepository.addDeviceParams(params,userPref)
        feedbackVM.feedback.postValue(NetworkRepository.getInstance().addFeedback(params))
}
