/*
 * Hands out repositories wired to one shared POEModel and one shared AppDatabase, both held in
 * this object. Registration fills a slot only while it is empty. Each getter fills an empty slot
 * itself, using POEModelImpl or AppDatabase.getInstance, so a model registered after the first
 * getter call is ignored. Every getter builds a new repository and injects the shared instances
 * before returning it.
 */
package game.torlavio.poe.core.repository

import android.content.Context

import com.evvenix.corelib.GameApplication

import game.torlavio.poe.core.network.POEModel
import game.torlavio.poe.core.network.POEModelImpl
import game.torlavio.poe.core.room.AppDatabase

/**
 * @Description 提供获取各种Repository的Factory,框架中定义了三种Repository,分别为
 *              [POEModeRepository]             使用POEModel获取数据
 *              [DatabaseRepository]            使用AppDataBase获取数据
 *              [FullFeaturedRepository]        可以使用POEModel以及AppDataBase获取数据
 *
 *              具体实现借口的类,需要继承上面三个Repository,并实现接口,来进行数据的获取
 *
 * @Note 用户还可以根据自己实际需求实现更多的Repository
 */

object RepositoryFactory {

    private var poeModel: POEModel? = null

    private var appDatabase: AppDatabase? = null

    /**
     * 实现网络请求的业务逻辑的入口
     */
    fun registerNetWorkModel(poeModel: POEModel) {
        // The first registration wins: registering model A and then model B keeps A.
        if (this.poeModel == null) {
            this.poeModel = poeModel
        }
    }

    /**
     * 实现本地数据库业务逻辑的入口
     */
    fun registerLocationModel(appDatabase: AppDatabase) {
        if (this.appDatabase == null) {
            this.appDatabase = appDatabase
        }
    }

    /**
     * ViewModel 通过这个方法获取需要的 Repository 提供数据
     *
     * @param T 必须是带无参构造的非抽象 [POEModeRepository] 子类,无法实例化时
     *          会抛出 [IllegalStateException]
     *
     * @return 传入的泛型的实例对象,已经初始化且持有具体实现类对象
     */
    fun <T : POEModeRepository> getPOEModeRepository(clazz: Class<T>): T {

        return try {
            if (poeModel == null) {
                poeModel = POEModelImpl()
            }
            // newInstance needs an accessible no-argument constructor. An abstract class or a
            // missing constructor throws, and the catch turns that into an IllegalStateException
            // with a fixed message.
            val repository = clazz.newInstance()
            repository?.initPOEModel(poeModel!!)
            repository
        } catch (e: Exception) {
            throw IllegalStateException("这个类不存在")
        }

    }

    /**
     * Follows the same pattern for the database. A failure inside AppDatabase.getInstance is
     * reported as the same IllegalStateException.
     */
    fun <T : DatabaseRepository> getDataBaseRepository(clazz: Class<T>): T {
        return try {
            if (appDatabase == null) {
                val mContext: Context = GameApplication.mContext
                appDatabase = AppDatabase.getInstance(mContext)
            }
            val repository = clazz.newInstance()
            repository?.initDatabase(appDatabase!!)
            repository
        } catch (e: Exception) {
            throw IllegalStateException("这个类不存在")
        }
    }

    fun <T : FullFeaturedRepository> getFullFeaturedRepository(clazz: Class<T>): T {

        return try {
            if (appDatabase == null) {
                val mContext: Context = GameApplication.mContext
                appDatabase = AppDatabase.getInstance(mContext)
            }
            if (poeModel == null) {
                poeModel = POEModelImpl()
            }
            val repository = clazz.newInstance()
            // Both init calls run before the return, because reading either lateinit field first
            // would throw UninitializedPropertyAccessException.
            repository?.initDatabase(appDatabase!!)
            repository?.initPOEModel(poeModel!!)
            repository
        } catch (e: Exception) {
            throw IllegalStateException("这个类不存在")
        }
    }

    /**
     * Uses no reflection. Each call builds a new CommonRepository, but every one of them delegates
     * to the same shared model.
     */
    fun getCommonRepository(): CommonRepository {
        if (poeModel == null) {
            poeModel = POEModelImpl()
        }
        return CommonRepository(poeModel!!)
    }
}
