package com.evvenix.component.ui.activity; public class VideoDownloadManagerFolderActivity { } // SHELL
