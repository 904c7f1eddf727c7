/*
 * Names content sections by fixed strings that must match exactly, and some values differ from
 * their names, as HOME is "home1".
 */
package com.lorroto.philippinefestival.app;

public interface ContentType {

    String HOME = "home1";
    String ABOUT = "about_ph_festival";
    String BANK_DETAILS = "bank_details";
    String INVITE_FRIENDS = "invite_friends";
    String POLICY = "privacy_policy";
    String TERMS = "terms_and_condition";
    String GALLERY = "gallery";
    String PROGRAMME = "programme";
    String VENUE = "venue";
    String SPONSORS = "sponsors";
    String PERFORMERS = "performers";


}
