// Stand-in for the shop server: a system message sent to a user (protocol.md §6 "Messages").
package shopstub;

/** A message to one user; status 1 unread, 2 read. */
public class Message {
	public String message_id;
	public String uid;
	public String title;
	public String body;
	public String create_time;
	public int status = 1;
}
