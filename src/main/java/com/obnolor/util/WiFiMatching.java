/*
 * Sends a Wi-Fi network name and passphrase by encoding their bytes into the destination addresses
 * of one-byte multicast packets, then waits on a joined multicast group for a reply that carries a
 * device id. start checks the input, opens and configures the socket, and launches a background
 * task. The task sends the whole sequence and polls for a reply, over and over, until a reply
 * arrives or the task is cancelled. It then closes the socket, and onPostExecute hands the id to
 * the listener. A static flag blocks a second start while it is set.
 */
package com.obnolor.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class WiFiMatching
{
	private static String LISTEN_GROUP = "225.86.175.201";
	private static int LISTEN_PORT = 23856;
	
	public static interface wifi_matching_listener
	{
		void on_wifi_matching_succeed(String camera_id);
	}
	
	private static class WiFiMatchingTaskParams
	{
		public String ssid;
		public String psk;
		public wifi_matching_listener listener;
		MulticastSocket s;
		WiFiMatchingTaskParams()
		{
			ssid = "";
			psk = "";
			listener = null;			
		}
	}
	
	private static class WiFiMatchingTaskResult
	{
		public wifi_matching_listener listener;
		public String camera_id;
		WiFiMatchingTaskResult()
		{
			listener = null;
			camera_id = "";
		}
	}

	private static class WiFiMatchingTask extends AsyncTask<WiFiMatchingTaskParams, Void, WiFiMatchingTaskResult>
	{
		private static byte START = (byte)0xcd;
		private static int  TARGET_PORT = 0x7174;
		private static byte MAGIC1 = (byte)0x90;
		private static byte MAGIC2 = (byte)0x8c;
		private static byte MAGIC3 = (byte)0x05;
		private static byte MAGIC4 = (byte)0xa5;
		// Encodes two data bytes into a multicast destination address
		private InetAddress make_mutlicast_ip(byte b1, byte b2)
		{
			byte[] buf = new byte[4];
			buf[0] = (byte)0xe2;
			// The second octet depends on both data bytes: for example, b1=3 and b2=1 give 0x55+4
			// = 0x59.
			buf[1] = (byte)(0x55 + b1 + b2);
			buf[2] = b1;
			buf[3] = b2;
			try
			{
				return InetAddress.getByAddress(buf);
			}
			catch	(Exception e)
			{
				return null;
			}
		}
		private void send_wifi_setting(WiFiMatchingTaskParams p)
		{
			byte[] ssid_byte = p.ssid.getBytes();
			byte[] psk_byte = p.psk.getBytes();
			byte[] dummy = new byte[1];
			dummy[0] = 0x00;
			byte checksum = 0;
			int idx = 1;
			try
			{
				// Counts the start frame, the two length frames, every data byte and the checksum
				// frame. With start's limits of 32 and 64 bytes the total is at most 99, so the
				// byte cast below is exact.
				int send_length = 2 + ssid_byte.length + psk_byte.length + 1;
			
				InetAddress addr = make_mutlicast_ip(START, (byte)send_length);			
				DatagramPacket a = new DatagramPacket(dummy, dummy.length , addr, 8080);
				p.s.send(a);
				
				checksum += ssid_byte.length + psk_byte.length;				
				addr = make_mutlicast_ip((byte)ssid_byte.length, (byte)0x00);			
				a = new DatagramPacket(dummy, dummy.length , addr, TARGET_PORT);
				p.s.send(a);

				// idx puts a running sequence number into the address's last octet, starting at 1
				// here and rising by one for each later frame.
				addr = make_mutlicast_ip((byte)psk_byte.length, (byte)idx++);			
				a = new DatagramPacket(dummy, dummy.length , addr, TARGET_PORT);
				p.s.send(a);
				
				for (int i = 0; i < ssid_byte.length; ++i)
				{
					checksum += ssid_byte[i];
					
					addr = make_mutlicast_ip(ssid_byte[i], (byte)idx++);			
					a = new DatagramPacket(dummy, dummy.length , addr, TARGET_PORT);
					p.s.send(a);
				}
				for (int i = 0; i < psk_byte.length; ++i)
				{
					checksum += psk_byte[i];
					
					addr = make_mutlicast_ip(psk_byte[i], (byte)idx++);			
					a = new DatagramPacket(dummy, dummy.length , addr, TARGET_PORT);
					p.s.send(a);
				}
				
				// The checksum adds the two lengths and every data byte with wrapping byte
				// arithmetic, and only the low seven bits are sent: a sum of 0x83 goes out as
				// 0x03.
				addr = make_mutlicast_ip((byte)(checksum & 0x7f), (byte)idx++);			
				a = new DatagramPacket(dummy, dummy.length , addr, TARGET_PORT);
				p.s.send(a);				
			}
			catch (Exception e)
			{
				
			}
		}
		private boolean listen_echo(WiFiMatchingTaskParams p, WiFiMatchingTaskResult r)
		{
			byte[] buf = new byte[ 128 ];
			DatagramPacket packet = new DatagramPacket( buf, buf.length );
			try
			{
				while(true)
				{
					// With the one-millisecond socket timeout, receive throws once no packet is
					// waiting, so this returns false and the caller sends the sequence again.
					p.s.receive(packet);
					if (packet.getLength() <= 0)
					{
						return false;
					}
					else if (packet.getLength() <= 4)
					{
						// A reply of four bytes or fewer cannot hold the prefix plus an id, so it
						// is skipped.
						continue;
					}
					else if (buf[0] != MAGIC1 || buf[1] != MAGIC2 || buf[2] != MAGIC3 || buf[3] != MAGIC4)
					{
						continue;
					}
					else
					{
						// The id is every byte after the four-byte prefix, decoded with the
						// platform default charset.
						r.camera_id = new String(buf, 4, packet.getLength() - 4);
						return true;
					}
				}
			}
			catch (Exception e)
			{
				return false;
			}
		}
		
		@Override
		protected WiFiMatchingTaskResult doInBackground(WiFiMatchingTaskParams... p)
		{
			WiFiMatchingTaskResult result = new WiFiMatchingTaskResult();
			result.listener = p[0].listener;
			// Each pass sends the full sequence, pauses one millisecond, then reads replies until
			// one matches or the read times out.
			while (!isCancelled())
			{
				send_wifi_setting(p[0]);
				SystemClock.sleep(1);
				if (listen_echo(p[0], result))
				{
					break;
				}
			}
			p[0].s.close();
			return result;
		}
		
		@Override
		protected void onPostExecute(WiFiMatchingTaskResult result)
		{
			super.onPostExecute(result);
			// Clearing the flag lets a new start go ahead once this run has finished.
			m_started = false;
			if (!isCancelled())
			{
				result.listener.on_wifi_matching_succeed(result.camera_id);
			}
		}
		
	}
	
	private static boolean m_started = false;
	private static WiFiMatchingTask m_task;
	
	public static boolean start(String ssid, String psk, wifi_matching_listener listener)
	{
		if (m_started)
			return false;
		// The limits count encoded bytes, not characters, because each byte becomes one frame.
		if (ssid.getBytes().length > 32)
			return false;
		if (psk.getBytes().length > 64)
			return false;
		if (listener == null)
			return false;
		
		WiFiMatchingTaskParams param = new WiFiMatchingTaskParams();
		param.ssid = ssid;
		param.psk = psk;
		param.listener = listener;
		try
		{
			param.s = new MulticastSocket( LISTEN_PORT );
			param.s.setReuseAddress(true);
			InetAddress addr = InetAddress.getByName( LISTEN_GROUP );
			param.s.joinGroup( addr );
			param.s.setTimeToLive( 4 );
			// The one-millisecond read timeout keeps listen_echo from blocking, so the send loop
			// keeps cycling.
			param.s.setSoTimeout(1);
		}
		catch (Exception e)
		{
			// Closes a partly set-up socket before reporting failure.
			if (param.s != null)
				param.s.close();
			return false;
		}
		m_task = new WiFiMatchingTask();
		m_task.executeOnExecutor(Tools.threadpool, param);
		m_started = true;
		return true;
	}
	
	public static void stop()
	{
		if (m_started)
		{
			// Once cancelled, the task's loop ends at its next check and closes the socket. The
			// flag is cleared at once.
			m_task.cancel(true);
			m_started = false;
		}
	}
	
}
