package com.midalio.android.fate_it.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DownloadTask implements Serializable{
	private String url;
	private String tempFileName, fileName, saveDir;
	private boolean paused = false, cancelled = false;
	int taskId;
	DownloadListener2 listener;
	private int lastPercent;
	private static ExecutorService executor=Executors.newFixedThreadPool(5);
	
	public DownloadTask(int taskId, String url){
		this.taskId = taskId;
		this.url = url;
		String [] args = url.split("/");
		
		//拆分后的url地址为abc.apk
		tempFileName = args[args.length - 1];
		if(!tempFileName.endsWith(".apk"))
			tempFileName = tempFileName + ".apk";
		fileName = taskId+".apk";
		tempFileName = taskId+".apk" + "1";
		
		String saveDir = "";
		
		//判断sdcard是否存在
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Fate_it/ad/";
			//创建目录结构
			File dir = new File(saveDir);
			if(!dir.exists())
				dir.mkdirs();
		}
		this.saveDir = saveDir;
		
	}
	
	protected final void download(boolean isresume, Handler handler){
		RandomAccessFile output = null;
		DefaultHttpClient client = null;
		try{
			//删除已存在的临时文件
			File tempFile = new File(saveDir + File.separator + tempFileName);
			if (!isresume && tempFile.exists())
				tempFile.delete();
			
			output = new RandomAccessFile(tempFile, "rwd");
			client = new DefaultHttpClient();
			client.setParams(createHttpParams());
			HttpGet request = new HttpGet(url);
			
			//已经下载好的文件大小
			long downloadedLength = Math.max(getLocalLength(), 0);
			//远程要下载文件的大小
			long totalLength = getRemoteLength();
			
			if(totalLength == -1){
				output.close();
				handler.sendEmptyMessage(5);
				return;				
			}
			
			//接着文件下载
			if(downloadedLength > 0 && downloadedLength < totalLength){
				output.seek(downloadedLength);
				request.addHeader("Range", "bytes=" + downloadedLength + "-" + totalLength);	
			}
			
			//开始下载的文件
			Message msg = Message.obtain();
			if(!isresume){
				msg.what = 1;
				msg.obj = totalLength;
			}else{
				msg.what = 7;
				msg.obj = downloadedLength;				
			}
			handler.sendMessage(msg);
			
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode >= 200 && statusCode <= 300){
				if(statusCode == 200 && downloadedLength > 0){
					output.setLength(0);
					output.seek(0);
					downloadedLength = 0;
				}
				InputStream input = response.getEntity().getContent();
				int len = 0;
				byte [] buffer = new byte[1024];
				while(-1 != (len = input.read(buffer))){
					output.write(buffer, 0, len);
					downloadedLength += len;
					//计算下载百分比
					int temppercent = (int)((downloadedLength / (float)totalLength) * 100);
					if(temppercent % 2 == 0){
						Message progressmsg = Message.obtain();
						progressmsg.what = 2;
						int percent = (int)((downloadedLength / (float)totalLength) * 100);
						if(lastPercent != percent){
							lastPercent = percent;
							//为了校正
							if(percent > 100)//如果计算超过100，减去100.
								percent -= 100;
							progressmsg.obj = percent;
							handler.sendMessage(progressmsg);
						}
					}
					if(paused){
						handler.sendEmptyMessage(3);
						break;
					}
					if(cancelled){
						output.close();
						client.getConnectionManager().shutdown();
						File tempfile1 = new File(saveDir + File.separator + tempFileName);
						tempfile1.delete();
						handler.sendEmptyMessage(4);
						return;	
					}
				}
				output.close();
				client.getConnectionManager().shutdown();
				if(!paused){
					File tempfile = new File(saveDir + File.separator + tempFileName);
					File apkfile = new File(saveDir + File.separator + fileName);
					if (tempfile.exists()){
						tempfile.renameTo(apkfile);
						
						Message msg1 = Message.obtain();
						msg1.what = 6;//下载完成
						msg1.obj = saveDir + File.separator + fileName;
						handler.sendMessage(msg1);
					}
				}				
			}	
		}catch(Exception e){
			handler.sendEmptyMessage(5);
		}finally{
			try{
				if(output != null)
					output.close();
			}catch(IOException e){
			}
			if(client != null)
				client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 创建http请求参数
	 */
	private static HttpParams createHttpParams(){
		BasicHttpParams params = new BasicHttpParams();
		//设置编码
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		//是否使用100继续
		HttpProtocolParams.setUseExpectContinue(params, true);
		//设置用户代理
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/37.0.2041.4 Safari/537.36");
		//设置超时
		ConnManagerParams.setTimeout(params, 4000);
		HttpConnectionParams.setConnectionTimeout(params, 4000);
		return params;
	}
	
	/**
	 * 本地已经下载好的文件大小
	 */
	public synchronized long getLocalLength(){
		long length = -1;
		File target = new File(saveDir + File.separator + tempFileName);
		if(target.exists()){
			length = target.length();
			if(length <= 0)
				length = -1;
		}
		return length;
	}
	
	public DownloadTask setListener(DownloadListener2 listener){
		this.listener = listener;
		return this;
	}
	
	public void start(boolean isresume){
		DownloadHandler handler = new DownloadHandler(this);
		executor.execute(new DownloadRunnable(this, isresume, handler));
	}
	
	/**
	 * 远程服务器文件大小
	 */
	public synchronized long getRemoteLength(){
		long length = -1;
		try{
			DefaultHttpClient client = new DefaultHttpClient();
			client.setParams(createHttpParams());
			HttpResponse response = client.execute(new HttpGet(url));
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode >= 200 && statusCode <= 300){
				length = response.getEntity().getContentLength();
			}			
			client.getConnectionManager().shutdown();
		}catch(Exception e){
			e.printStackTrace();
		}
		return length;
	}
	
	/**
	 * 获取任务id
	 */
	public int getTaskId(){
		return taskId;
	}

	
}
