/*
 * Derives every server endpoint from IP, which the system property "festival.ip" can override when
 * the class loads. APIRequest posts to BASE_URL, the document URLs add paths to it, and SOCKET_URL
 * uses port 3001 on the same host.
 */
package com.lorroto.philippinefestival.app;

public interface Config {

    String IP = System.getProperty("festival.ip", "http://203.0.113.10");
    String BASE_URL = IP + "/ph-festival/public/";

    String UPLOAD_URL = "";

    String DEFAULT_KEY = "aGltb2xseW1vYmlsZWFwcDAwMDk=";


    String SOCKET_URL = IP + ":3001";

    String URL_TERM_AND_CONDITION = BASE_URL + "html_files/TermsAndCondition.html";
    String URL_PRIVACY_POLICY = BASE_URL + "html_files/PrivacyPolicy.html";
    String URL_INVITATION = BASE_URL + "html_files/Philippine-Festival-2018-Partnership-Invitation.pdf";
    String URL_GOOGLE_PDF = "http://docs.google.com/gview?embedded=true&url=";
}
