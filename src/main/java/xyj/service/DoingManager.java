/*
 * Singleton task runner that registers itself with the Scheduler when it is constructed. On each
 * update tick it calls doing() on every queued IDoing and removes each task that then reports
 * isDoingOver(). Tasks are added with put() and can be removed early with remove() or, for
 * download tasks, cleanNotDownloaded().
 */
package xyj.service;

import com.qq.engine.action.IUpdate;
import com.qq.engine.action.Scheduler;

import java.util.ArrayList;

import xyj.resource.download.DownloadBase;

/**
 * 下载管理类
 */
public class DoingManager implements IUpdate{
	private static DoingManager instance;
	private ArrayList<IDoing> doings;
	
	protected DoingManager() {
		doings = new ArrayList<IDoing>();
		Scheduler.getInstance().add(this);
	}
	
	private IDoing get(int index){
		return doings.get(index);
	}
	
	public static final DoingManager getInstance() {
		if (instance == null)
			instance = new DoingManager();
		return instance;
	}
	
	public void cleanNotDownloaded(){
		// Walks backwards so removing by index does not shift elements that are still unvisited.
		for (int i = doings.size()-1; i >= 0 ; i--) {
			// Drops every DownloadBase task, finished or not, and keeps all other IDoing tasks.
			if(doings.get(i) instanceof DownloadBase){
				doings.remove(i);
			}
		}
	}
	
	public void put(IDoing task){
		doings.add(task);
	}
	public void remove(IDoing downloadTask){
		doings.remove(downloadTask);
	}
	
	@Override
	public void update(float arg0) {
		// count is a snapshot, so tasks added during doing() wait until the next tick. After a
		// removal, i-- makes the element that shifted into slot i run next, and count-- keeps the
		// bound in step.
		for (int i = 0, count = doings.size(); i < count; i++) {
			IDoing task = get(i);
			task.doing();
			if(task.isDoingOver()){
				doings.remove(i);
				i--;
				count--;
			}
		}
	}
	
}
