/*
 * Serializable record of a last post time as a long and two last ad-call times as ints, each with
 * a getter and setter. All three start at zero.
 */
package jp.torletor.basschallenge;

import java.io.Serializable;

class SerializableData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long posttime_; // 最終投稿日時

	public long getPosttime() {
		return posttime_;
	} // ゲッタ

	public void setPosttime(long posttime) {
		posttime_ = posttime;
	} // セッタ

	private int admobtime_; // 最終広告呼び出し時間

	public int getAdmobtime() {
		return admobtime_;
	} // ゲッタ

	public void setAdmobtime(int admobtime) {
		admobtime_ = admobtime;
	} // セッタ

	private int adgtime_; // 最終広告呼び出し時間

	public int getAdgtime() {
		return adgtime_;
	} // ゲッタ

	public void setAdgtime(int adgtime) {
		adgtime_ = adgtime;
	} // セッタ

}
