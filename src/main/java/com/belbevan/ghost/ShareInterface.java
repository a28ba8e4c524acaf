/*
 * Contract for handing a subject and a text body to a platform share action.
 */
package com.belbevan.ghost;

public interface ShareInterface {

    void share(String subject, String lines);
}
