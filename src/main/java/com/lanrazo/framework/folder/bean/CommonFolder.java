/*
 * Adds no members to Folder and serves only as a distinct Folder subtype.
 */
package com.lanrazo.framework.folder.bean;

public class CommonFolder extends Folder {

}
