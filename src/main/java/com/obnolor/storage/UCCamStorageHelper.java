/*
 * Keeps a process-wide list of camera records in an XML file in app-private storage, along with
 * per-camera album folders and cover images under an external DCIM directory. init must run first.
 * It sets the media path, parses the file through CamConfigFile into the static list, and returns
 * CAMERA_INFO copies. Until init runs the list is null and every mutator returns without doing
 * anything. add_camera, remove_camera and the update methods change only the in-memory records,
 * though some also create or delete folders or cover files, so save_camera_list must be called to
 * write the changes back to the file.
 */
package com.obnolor.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Xml;

import com.obnolor.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

class UCCamStorageHelper {
	
	/**
	 * SAX handler that builds one uccam record for each camera element and passes each attribute
	 * value through Tools.decrypt. getCamList returns null until a parse has reached
	 * startDocument.
	 */
	private static class CamConfigFile extends DefaultHandler {
		private List<uccam> camList = null;
		private uccam curCam;
		private String tagName = null;
		
		public List<uccam> getCamList() {
			return camList;
		}
		
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Matching on localName works because init makes the factory namespace-aware. Without
			// that setting localName can be empty, and no camera would ever be added.
			if(localName.equals( "camera" )){
				camList.add(curCam);
				curCam = null;
			}
			tagName = null;
		}
		
		@Override
		public void startDocument() throws SAXException {
			// Each parse starts a fresh list, so a handler reused for a second parse drops the
			// records from the first.
			camList = Collections.synchronizedList( new ArrayList<uccam>() );
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if(localName.equals( "camera" )){
				curCam = new uccam();
				// Numeric attributes go through Integer.valueOf. A value that does not decrypt to
				// a decimal integer throws NumberFormatException, which ends the whole parse. init
				// catches it, and the list keeps its earlier value.
				curCam.model = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_MODEL) ));
				curCam.mode = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_MODE) ));
				curCam.id = Tools.decrypt( attributes.getValue(STR_ID) );
				curCam.alias = Tools.decrypt( attributes.getValue(STR_ALIAS) );
				curCam.ssl = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_SSL) ));
				curCam.user = Tools.decrypt( attributes.getValue(STR_USER) );
				curCam.pwd = Tools.decrypt( attributes.getValue(STR_PWD) );
				curCam.ddns_host = Tools.decrypt( attributes.getValue(STR_DDNS_HOST) );
				curCam.ddns_port = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_DDNS_PORT) ));
				curCam.buffer_time = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_BUFFER_TIMER) ));
				curCam.video_speed = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_VIDEO_SPEED_QUALITY) ));
				curCam.stream = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_STREAM) ));
				curCam.internet_mode = Integer.valueOf(Tools.decrypt( attributes.getValue(STR_INTERNET_MODE) ));
				curCam.ssid = Tools.decrypt( attributes.getValue(STR_SSID) );
				// master and obj_id are optional. When they are absent the record keeps its
				// defaults of 0 and "", so files written without them still load.
				String master = attributes.getValue( STR_MASTER );
				if(master!=null){
					curCam.master = Integer.valueOf(Tools.decrypt(master));
				}
				String obj_id = attributes.getValue( STR_OBJ_ID );
				if(obj_id!=null){
					curCam.obj_id = Tools.decrypt(obj_id);
				}
			}
			tagName = qName;
		}
	}

	/**
	 * Mutable record mirroring one camera element. The field defaults apply to any value that is
	 * never read or set. For example, add_camera leaves buffer_time at 100 and video_speed at 15,
	 * and those values are what get saved.
	 */
	private static class uccam {
		public int model = 0;
		public int mode = 0;
		public String id = "";
		public String alias = "";
		public int ssl = 0;
		public String user = "";
		public String pwd = "";
		public String ddns_host = "";
		public int ddns_port = 0;
		public int stream = 0;
		public int buffer_time = 100;
		public int video_speed = 15;
		public int internet_mode = 0;
		public String ssid = "";
		public int master = 0;
		public String obj_id = "";
	}
	
	/**
	 * Opened with openFileInput and openFileOutput, so it lives in the app's private internal
	 * storage, not in the media path.
	 */
	private static final String configFileName = "camconfig.txt";
	
	/**
	 * Attribute names shared by the reader and the writer. Changing one means files written
	 * earlier no longer supply that attribute on load.
	 */
	public static final String STR_MODEL = "model";
	public static final String STR_MODE = "mode";
	public static final String STR_ID = "id";
	public static final String STR_ALIAS = "alias";
	public static final String STR_CAMERA = "camera";
	public static final String STR_SSL = "ssl";
	public static final String STR_USER = "user";
	public static final String STR_PWD = "pwd";
	public static final String STR_DDNS_HOST = "ddns_host";
	public static final String STR_DDNS_PORT = "ddns_port";
	public static final String STR_BUFFER_TIMER = "buffer_time";
	public static final String STR_VIDEO_SPEED_QUALITY = "video_speed_quality";
	public static final String STR_STREAM = "stream";
	public static final String STR_INTERNET_MODE = "internet_mode";
	public static final String STR_SSID = "camera_ssid";
	public static final String STR_MASTER = "master";
	public static final String STR_OBJ_ID = "obj_id";
	
	/**
	 * Null until init. After init it is never null: it is either the parsed synchronized list or
	 * an empty ArrayList.
	 */
	private static List<uccam> m_uccam_list = null;

	/**
	 * Both paths start at the same DCIM/UCCAM directory. init replaces OBNOLOR_PATH with the
	 * app-specific DCIM directory.
	 */
	private static String OLD_OBNOLOR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/UCCAM/";
	private static String OBNOLOR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/UCCAM/";
		
	/**
	 * Moves one camera's cover, for example id "abc" giving OLD_OBNOLOR_PATH + "abc.jpg", and its
	 * album folder into the current media path under the same names.
	 */
	private static void import_old_data(uccam i_cam){
		String src = OLD_OBNOLOR_PATH + i_cam.id + ".jpg";
		String dst = OBNOLOR_PATH + i_cam.id + ".jpg";			
		StorageHelper.move_file(src, dst);

        StorageHelper.import_dir( OLD_OBNOLOR_PATH + i_cam.id, OBNOLOR_PATH + i_cam.id);
	}
	public static ArrayList<CAMERA_INFO> init(Context i_ctx){
		ArrayList<CAMERA_INFO> rv = new ArrayList<CAMERA_INFO>();

		// The trailing "/" lets later code append an id directly, as in OBNOLOR_PATH + id +
		// ".jpg".
		OBNOLOR_PATH = i_ctx.getApplicationContext().getExternalFilesDirs(Environment.DIRECTORY_DCIM)[0].getPath()+"/";
		if( FileSystemObject.is_exist_file(OBNOLOR_PATH) == false ){
			FileSystemObject.mkdirs(OBNOLOR_PATH);
		}
		
		// On first run the file does not exist. The resulting exception is caught, the list stays
		// null, and the else branch below replaces it with an empty list.
		try (FileInputStream fin = i_ctx.openFileInput( configFileName )) {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setNamespaceAware(true);
			SAXParser saxParser = saxParserFactory.newSAXParser();
			CamConfigFile sdCardFileHandler = new CamConfigFile();
			saxParser.parse( fin, sdCardFileHandler );
			m_uccam_list = sdCardFileHandler.getCamList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if( m_uccam_list!=null ){
			for( uccam ncam : m_uccam_list ){
				import_old_data( ncam );
				CAMERA_INFO camera = new CAMERA_INFO();
				camera.setId( ncam.id );
				camera.setAlias( ncam.alias );
				camera.setUser( ncam.user );
				camera.setPwd( ncam.pwd );
				// Any nonzero stored value counts as true, for both ssl and master.
				camera.setHttps( ncam.ssl==0?false:true );
				camera.set_master( ncam.master==0?false:true );
				camera.set_stream( ncam.stream );
				camera.setModel( ncam.model );
				camera.setObj_id( ncam.obj_id );
				try{
					Bitmap tmp =  BitmapFactory.decodeFile(OBNOLOR_PATH +"cam.id.jpg");
					camera.SetCover(tmp);
					// decodeFile returns null when <id>.jpg is absent or cannot be decoded, so the
					// camera may end up with a null cover.
					camera.SetCover( BitmapFactory.decodeFile(OBNOLOR_PATH + ncam.id + ".jpg") );
				}catch(Exception e){
				}
				// mode, ddns, buffer, video speed, internet mode and ssid are not copied into
				// CAMERA_INFO. They stay only in the uccam record and are still written by
				// save_camera_list.
				rv.add(camera);
			}
		}else{
			m_uccam_list = new ArrayList<uccam>();
		}
		
		return rv;
	}
	
	/**
	 * Does nothing before init. The whole document is built in a StringWriter and then written
	 * through a UTF-8 writer in a single write call.
	 */
	public static void save_camera_list( Context i_ctx ){
		if(m_uccam_list==null)
			return;
		try (FileOutputStream fout = i_ctx.openFileOutput(configFileName, Context.MODE_PRIVATE );
			OutputStreamWriter writer = new OutputStreamWriter(fout,"UTF-8")) {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter stringWriter = new StringWriter();
			
			serializer.setOutput( stringWriter );
			serializer.startDocument( "UTF-8", true );

			serializer.startTag( "", "cameras" );
			// The number attribute records the count, but CamConfigFile ignores the cameras
			// element when reading.
			serializer.attribute("","number",String.valueOf(m_uccam_list.size()));		   
			
			for(uccam ncam : m_uccam_list){
				serializer.startTag( "", STR_CAMERA );
				// Each value, numbers included as decimal strings, goes through Tools.encrypt,
				// which pairs with Tools.decrypt in CamConfigFile.
				serializer.attribute("", STR_MODEL, Tools.encrypt(String.valueOf(ncam.model)) );
				serializer.attribute("", STR_MODE, Tools.encrypt(String.valueOf(ncam.mode)) );
				serializer.attribute("", STR_ID, Tools.encrypt(ncam.id) );
				serializer.attribute("", STR_ALIAS, Tools.encrypt(ncam.alias) );
				serializer.attribute("", STR_SSL, Tools.encrypt(String.valueOf(ncam.ssl)) );
				serializer.attribute("", STR_USER, Tools.encrypt(ncam.user) );
				serializer.attribute("", STR_PWD, Tools.encrypt(ncam.pwd) );
				serializer.attribute("", STR_DDNS_HOST, Tools.encrypt(ncam.ddns_host) );
				serializer.attribute("", STR_DDNS_PORT, Tools.encrypt(String.valueOf(ncam.ddns_port)) );
				serializer.attribute("", STR_BUFFER_TIMER, Tools.encrypt(String.valueOf(ncam.buffer_time)) );
				serializer.attribute("", STR_VIDEO_SPEED_QUALITY, Tools.encrypt( String.valueOf(ncam.video_speed) ) );
				serializer.attribute("", STR_STREAM, Tools.encrypt(String.valueOf(ncam.stream)) );
				serializer.attribute("", STR_INTERNET_MODE, Tools.encrypt(String.valueOf(ncam.internet_mode)) );
				serializer.attribute("", STR_SSID, Tools.encrypt(ncam.ssid) );
				serializer.attribute("", STR_MASTER, Tools.encrypt(String.valueOf(ncam.master)));
				serializer.attribute("", STR_OBJ_ID, Tools.encrypt(ncam.obj_id));	
				serializer.endTag( "", STR_CAMERA );
			}
			
			
			
			serializer.endTag( "", "cameras" );
			serializer.endDocument();
			writer.write(stringWriter.toString());
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies only the fields CAMERA_INFO exposes here and leaves the rest at their uccam defaults.
	 * It does not check for duplicates: a second camera with the same id is appended, and the
	 * lookup methods then act only on the first match. The record is not persisted until
	 * save_camera_list runs.
	 */
	public static void add_camera( CAMERA_INFO i_cam ){
		if( m_uccam_list == null)
			return;
		uccam ncam = new uccam();
		ncam.obj_id = i_cam.getObj_id();
		ncam.alias = i_cam.getAlias();
		ncam.id = i_cam.getId();
		ncam.master = i_cam.get_master()==true?1:0;
		ncam.model = i_cam.getModel();
		ncam.pwd = i_cam.getPwd();
		ncam.ssl = i_cam.getHttps()==true?1:0;
		ncam.stream = i_cam.get_stream();
		ncam.user = i_cam.getUser();
		m_uccam_list.add(ncam);
		FileSystemObject.mkdir(OBNOLOR_PATH+ncam.id);
	}
	
	/**
	 * Removes the first record with this id and deletes its album folder. Returning right after
	 * remove is required, because continuing the for-each over a modified list would throw
	 * ConcurrentModificationException.
	 */
	public static void remove_camera( String cam_id ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam:m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				m_uccam_list.remove(ncam);
				FileSystemObject.delete(OBNOLOR_PATH+ncam.id);
				return;
			}
		}		
	}
	
	/**
	 * Like the other update methods, this changes the first record with a matching id, does
	 * nothing for an unknown id, and touches memory only.
	 */
	public static void update_camera_master( String cam_id, boolean master ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.master = master==true?1:0;
				return;
			}
		}
	}
	
	public static void update_camera_alias( String cam_id, String alias ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.alias = alias;
				return;
			}
		}
	}
	
	public static void update_camera_user( String cam_id, String user ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.user = user;
				return;
			}
		}
	}
	
	public static void update_camera_pwd( String cam_id, String pwd ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.pwd = pwd;
				return;
			}
		}
	}
	
	public static void update_camera_https( String cam_id, boolean https ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.ssl = https==true?1:0;
				return;
			}
		}
	}

	/**
	 * Acts only if the id is in the list. A null cover deletes <id>.jpg; otherwise the bitmap is
	 * written there as JPEG at quality 100, and any failure is swallowed. The record itself is
	 * unchanged, so no save is needed for this change.
	 */
	public static void update_camera_cover( String cam_id, Bitmap cover ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				if( cover == null ){
					FileSystemObject.delete(OBNOLOR_PATH + cam_id + ".jpg");
					return;
				}
				try{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					cover.compress(Bitmap.CompressFormat.JPEG, 100 ,bos);
					FileSystemObject.write_file(bos.toByteArray(), OBNOLOR_PATH + cam_id + ".jpg");
					bos.close();
				}catch(Exception e){
				}
				return;
			}
		}
	}

	public static void update_camera_obj_id( String cam_id, String obj_id ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.obj_id = obj_id;
				return;
			}
		}
	}
	
	public static void update_camera_stream( String cam_id, int i_stream ){
		if( m_uccam_list== null )
			return;
		for( uccam ncam : m_uccam_list ){
			if( ncam.id.equals(cam_id) ){
				ncam.stream = i_stream;
				return;
			}
		}
	}
	
	/**
	 * Returns the folder path without a trailing slash and creates the folder if it is missing. It
	 * does not check that the id belongs to a known camera.
	 */
	public static String get_album_folder( String i_cam_id ){
		if( FileSystemObject.is_exist_file( OBNOLOR_PATH + i_cam_id ) == false){
			FileSystemObject.mkdirs( OBNOLOR_PATH + i_cam_id );
		}
		return OBNOLOR_PATH + i_cam_id;
	}
	
	/**
	 * i_folder is resolved relative to OBNOLOR_PATH. The result is empty if that folder does not
	 * exist.
	 */
	public static ArrayList<ALBUM_ITEM> get_local_records_list(String i_folder){
		ArrayList<ALBUM_ITEM> rv = new ArrayList<ALBUM_ITEM>();
        final String path = OBNOLOR_PATH + i_folder;
        if( FileSystemObject.is_exist_file(path)==false)
        	return rv;
        ArrayList<File> lst = new ArrayList<File>();
        
        FileSystemObject.getFiles(lst, path);
        for(int i=0;i<lst.size();i++){
                File f = lst.get(i);
                // Directories and zero-length files are skipped.
                if(f.isFile()==false||f.length()==0)
                        continue;
                String fn = f.getName();
                ALBUM_ITEM item = new ALBUM_ITEM();
                // Only names made of 14 digits plus an extension are listed. png and jpg count as
                // images, and avi, 3gp, mov and mp4 count as videos.
                if(fn.matches("^\\d{14}.png$")){
                        item.setImage(true);
                }else if(fn.matches("^\\d{14}.jpg$")){
                        item.setImage(true);
                }else if(fn.matches("^\\d{14}.avi$")){
                        item.setImage(false);
                }else if (fn.matches("^\\d{14}.3gp$")){
                        item.setImage(false);
                }else if(fn.matches("^\\d{14}.mov$")){
                        item.setImage(false);
                }else if(fn.matches("^\\d{14}.mp4$")){
                        item.setImage(false);
                }else{
                        continue;
                }
                item.setSize(f.length());
                // The first 14 characters are parsed as a date, and files whose name
                // Tools.StrToDate rejects are dropped. Inserting at index 0 reverses the listing
                // order from getFiles.
                Date d = Tools.StrToDate(fn.substring(0, 14));
                if(d!=null){
                        item.setDate(d);
                        item.setPath(f.getAbsolutePath());
                        rv.add( 0, item );
                }
        }
        return rv;
	}
	
	/**
	 * Clears a camera's album by deleting the folder and recreating it empty. The mkdir also runs
	 * when no folder existed.
	 */
	public static void delete_local_records_list( String i_cam_id ){
		final String path = OBNOLOR_PATH + i_cam_id;
        if( FileSystemObject.is_exist_file(path) )
        	FileSystemObject.delete(path);
        
        FileSystemObject.mkdir(path);
	}
}
