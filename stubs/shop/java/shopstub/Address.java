// Stand-in for the shop server: a delivery address of a user (protocol.md §2 ADDR).
package shopstub;

/** A user's delivery address; state true marks the default one. */
public class Address {
	public String address_id;
	public String uid;
	public String true_name;
	public String mob_phone;
	public String area_info;
	public String address;
	public String zip_code;
	public boolean state;
}
