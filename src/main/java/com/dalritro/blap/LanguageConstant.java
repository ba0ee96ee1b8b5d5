/*
 * Declares a flat set of public static final String constants and nothing else: the class has no
 * methods, no instance state and no logic. Most values repeat the constant's own name character
 * for character. That lets code pass a constant wherever that exact text is expected, and the
 * compiler catches a misspelt identifier where a bare literal would go unchecked. LANGUAGEVER,
 * MA_Line and CT_CurrentVersionNum1 do not repeat their names. The fields are grouped under banner
 * comments, and the group's prefix is part of each stored string. Every field is a constant
 * expression, so its text is fixed at compile time.
 */
package com.dalritro.blap;

/**
 * Every field is static, so an instance holds nothing; the compiler still supplies a public
 * no-argument constructor because none is declared. The class is not final, so a subclass would
 * see these fields by their simple names. Each field is initialised from a literal, which makes it
 * a compile-time constant that javac copies into every class referring to it. Editing a value
 * therefore means recompiling those classes too, or they keep the old text.
 */
public class LanguageConstant {

		//版本号
		
		public static final String LANGUAGEVER	="languageVer";
		
		
		//公共设置
		public static final String COM_Warning              					="COM_Warning";
		/**
		 * For this group, as for most of the class, the value equals the field name. Renaming the
		 * field through a refactoring tool changes only the Java identifier, not the string, so
		 * any other copy of the same text keeps matching. Editing the quoted literal changes the
		 * runtime string and breaks equality with every place that still holds the old characters.
		 */
		public static final String COM_Confirm              					="COM_Confirm";
		/**
		 * Because these fields are constant expressions, they are allowed as case labels in a
		 * switch over a String. Such a switch compares with equals, so a string built at runtime
		 * with the same characters still reaches the matching case. A value that differs only in
		 * letter case does not reach it.
		 */
		public static final String COM_Cancel              						="COM_Cancel";
		public static final String COM_Save              	    				="COM_Save";
		public static final String COM_Robot              	    				="COM_Robot";
		/**
		 * String literals and constant expressions are interned, so every reference to this field,
		 * and any literal with the same characters, yields the same object and == happens to hold.
		 * Text read from input or assembled at runtime is a different object, so comparisons
		 * against these constants need equals rather than ==.
		 */
		public static final String COM_AlreadyDisplayAllData 					="COM_AlreadyDisplayAllData";
		public static final String COM_Delete         							="COM_Delete";
		public static final String COM_Yes              	  					="COM_Yes";
		public static final String COM_No              	    					="COM_No";
		public static final String COM_Offline              					="COM_Offline";
		public static final String COM_Working              					="COM_Working";
		public static final String COM_Standby              					="COM_Standby";
		public static final String COM_Charging              					="COM_Charging";
		/**
		 * COM_Recharging and COM_Recharge further down are separate values despite the shared
		 * stem, and neither one matches the other under equals.
		 */
		public static final String COM_Recharging              					="COM_Recharging";
		/**
		 * COM_NoRecords differs from COM_NoRecord, further down, only by the trailing s. Java
		 * string comparison is exact, so the two are distinct values and one cannot stand in for
		 * the other.
		 */
		public static final String COM_NoRecords              					="COM_NoRecords";
		public static final String COM_More              	    				="COM_More";
		public static final String COM_Submit              	    				="COM_Submit";
		public static final String COM_Complete              	    			="COM_Complete";
		public static final String COM_Finished              	   				="COM_Finished";
		/**
		 * The spaces and tabs before the equals sign are layout only. The value is just the quoted
		 * text, with no surrounding whitespace, so padding can be changed freely without altering
		 * any string.
		 */
		public static final String COM_PleaseNotSubmitAgain              	   				="COM_PleaseNotSubmitAgain";
		public static final String COM_LowBattery              	   				="COM_LowBattery";
		public static final String COM_BatteryFull              	   			="COM_BatteryFull";
		public static final String COM_ClicksAgainToQuitAPP              	    ="COM_ClicksAgainToQuitAPP";
		public static final String COM_PleaseSelect              	    		="COM_PleaseSelect";
		public static final String COM_PleaseInput              	    		="COM_PleaseInput";
		public static final String COM_Sure              	    				="COM_Sure";
		public static final String COM_Operation              	    			="COM_Operation";
		public static final String COM_ReConnectingToServer              	    ="COM_ReConnectingToServer";
		public static final String COM_NetworkTimedOut              	        ="COM_NetworkTimedOut";
		public static final String COM_NoRobotConnected              	        ="COM_NoRobotConnected";
		public static final String COM_Recharge              	            	="COM_Recharge";
		public static final String COM_EnterAPP              	            	="COM_EnterAPP";

		/**
		 * The blank line above is purely visual. These fields belong to the same class and carry
		 * the same COM_ prefix as the run above, and Java attaches no grouping to them at runtime.
		 */
		public static final String COM_Updating              	    			="COM_Updating";
		public static final String COM_RobotNeedsToBeUpgraded              	    ="COM_RobotNeedsToBeUpgraded";
		public static final String COM_UpgradeNow              	    			="COM_UpgradeNow";
		public static final String COM_TheSameAccountLoginInOtherPlace          ="COM_TheSameAccountLoginInOtherPlace";
		public static final String COM_WarmWarning                              ="COM_WarmWarning";
		public static final String COM_NewVersionCharacter                      ="COM_NewVersionCharacter";
		public static final String COM_OperateSuccesful                         ="COM_OperateSuccesful";
		public static final String COM_OperateFailed                            ="COM_OperateFailed";
		public static final String COM_Next                            			="COM_Next";
		public static final String COM_CanNotStartSystemCamera                  ="COM_CanNotStartSystemCamera";
		public static final String COM_TryAgain                                 ="COM_TryAgain";
		/**
		 * COM_ServerErrorPleaseTryAgainLater and COM_ServerDataHasErrorPleaseTryAgainLater are two
		 * separate values. A check written against one will not fire for the other.
		 */
		public static final String COM_ServerErrorPleaseTryAgainLater			="COM_ServerErrorPleaseTryAgainLater";
		public static final String COM_ServerDataHasErrorPleaseTryAgainLater	="COM_ServerDataHasErrorPleaseTryAgainLater";
		public static final String COM_RequestTooFrequently						="COM_RequestTooFrequently";
		public static final String COM_Normal									="COM_Normal";
		public static final String COM_Notice									="COM_Notice";
		public static final String COM_WebHint									="COM_WebHint";
		/**
		 * COM_DeleteAllRecord and COM_ConfirmToDelete are independent strings. They are not
		 * combined or derived from each other anywhere in this class.
		 */
		public static final String COM_DeleteAllRecord							="COM_DeleteAllRecord";
		public static final String COM_ConfirmToDelete							="COM_ConfirmToDelete";

		public static final String COM_FindNewVersion                      	    ="COM_FindNewVersion";
		/**
		 * From here on the declarations use a single space before the equals sign instead of
		 * column padding. The formatting differs, but each line is still the same kind of public
		 * compile-time String constant.
		 */
		public static final String COM_XXXRobotMalfunctionGoToCheckTheFaultDetails = "COM_XXXRobotMalfunctionGoToCheckTheFaultDetails";
		public static final String COM_NoInternetDetected = "COM_NoInternetDetected";
		public static final String COM_Add = "COM_Add";
		public static final String COM_LoadingTheData = "COM_LoadingTheData";
		public static final String COM_NoRecord = "COM_NoRecord";
		public static final String COM_NetworkIsNotStable = "COM_NetworkIsNotStable";
		public static final String COM_LackOfAuthority = "COM_LackOfAuthority";
		public static final String COM_LackOfAuthorityCanNotUseTheFunction = "COM_LackOfAuthorityCanNotUseTheFunction";
		public static final String COM_ConnectToServerTimedOutPleaseTryAgainLater = "COM_ConnectToServerTimedOutPleaseTryAgainLater";
		public static final String COM_CurrentNetworkHasSwitchedToMobileNetwork = "COM_CurrentNetworkHasSwitchedToMobileNetwork";
		public static final String COM_ReSendUpdateRequestFailedPleaseTryAgain = "COM_ReSendUpdateRequestFailedPleaseTryAgain";
		public static final String COM_RobotConnectionTimedOut = "COM_RobotConnectionTimedOut";
		
		
		//***************************************************************************************************	
		//****************************************EGG**********************************************************
		//***************************************************************************************************			
		public static final String CL_EGG_IsDeleteProgram                          			= "CL_EGG_IsDeleteProgram";
		/**
		 * Every entry under this banner begins with CL_EGG_, and that whole prefix is stored in
		 * the value. A constant with the same suffix under another prefix, such as the OPN group,
		 * is therefore a different string.
		 */
		public static final String CL_EGG_MyProgram										= "CL_EGG_MyProgram";
		public static final String CL_EGG_InputProgramName									= "CL_EGG_InputProgramName";
		public static final String CL_EGG_InputUpdateName									= "CL_EGG_InputUpdateName";
		public static final String CL_EGG_RemoveRobotToEmptyPlace							= "CL_EGG_RemoveRobotToEmptyPlace";
		public static final String CL_EGG_MusicLoading										= "CL_EGG_MusicLoading";
		/**
		 * CL_EGG_SelecteMusic and CL_EGG_SelecteGoodMusic share a stem, but exact comparison keeps
		 * them apart. A prefix test such as startsWith on the shorter value would also match the
		 * longer one.
		 */
		public static final String CL_EGG_SelecteMusic										= "CL_EGG_SelecteMusic";
		public static final String CL_EGG_SelecteGoodMusic									= "CL_EGG_SelecteGoodMusic";
		public static final String CL_EGG_EditRobotAction									= "CL_EGG_EditRobotAction";
		public static final String CL_EGG_RobotNeedToUpdateToPlayGame						= "CL_EGG_RobotNeedToUpdateToPlayGame";	
		public static final String CL_EGG_RobotHasError										= "CL_EGG_RobotHasError";
		public static final String CL_EGG_RobotNotInStandby									= "CL_EGG_RobotNotInStandby";
		public static final String CL_EGG_RobotHasNoElectricity								= "CL_EGG_RobotHasNoElectricity";
		public static final String CL_EGG_MusicLoadingError									= "CL_EGG_MusicLoadingError";
		public static final String CL_EGG_RobotDancing										= "CL_EGG_RobotDancing";
		public static final String CL_EGG_RobotStop											= "CL_EGG_RobotStop";
		public static final String CL_EGG_PhoneNeedToHorizontalScreen						= "CL_EGG_PhoneNeedToHorizontalScreen";
		public static final String CL_EGG_DoNotSaveOperating								= "CL_EGG_DoNotSaveOperating";

		//***************************************************************************************************	
		//****************************************OPN**********************************************************
		//***************************************************************************************************				
		public static final String CL_OPN_Option			 						= "CL_OPN_Option";
		/**
		 * Beyond CL_OPN_, this group nests further segments: CL_OPN_Voice_, CL_OPN_CRD_,
		 * CL_OPN_FUT_, CL_OPN_ERR_ and CL_OPN_AOT_. The nesting exists only inside the text. Java
		 * sees one flat list of fields, so grouping by sub-prefix requires string inspection.
		 */
		public static final String CL_OPN_CleanMode                          		="CL_OPN_CleanMode";
		public static final String CL_OPN_CarpetColor          		    			="CL_OPN_CarpetColor";
		public static final String CL_OPN_DeepColor                      			="CL_OPN_DeepColor";
		public static final String CL_OPN_MildColor                      			="CL_OPN_MildColor";
        /**
         * This line is indented with spaces where its neighbours use tabs. Indentation has no
         * effect on the compiled constant.
         */
        public static final String CL_OPN_VoiceControl          		     		="CL_OPN_VoiceControl";
		public static final String CL_OPN_VoicePackage          		    		="CL_OPN_VoicePackage";
		/**
		 * The value ends in lower-case tr, exactly as the field name does. Matching is
		 * case-sensitive, so a differently cased variant would not be equal.
		 */
		public static final String CL_OPN_Voice_tr                      			="CL_OPN_Voice_tr";
		public static final String CL_OPN_Voice_English                      		="CL_OPN_Voice_English";
		/**
		 * The CL_OPN_Voice_ entries and the language entries in the CT group, for example
		 * CT_ChineseSimplified, are unrelated strings. Nothing in this class pairs one set with
		 * the other.
		 */
		public static final String CL_OPN_Voice_SimplifiedChinese                  	="CL_OPN_Voice_SimplifiedChinese";
		public static final String CL_OPN_Voice_TraditionalChinese                 	="CL_OPN_Voice_TraditionalChinese";
		public static final String CL_OPN_Voice_Japanese                      		="CL_OPN_Voice_Japanese";
		public static final String CL_OPN_Voice_Korean                      		="CL_OPN_Voice_Korean";
		public static final String CL_OPN_Voice_Spanish                      		="CL_OPN_Voice_Spanish";
		public static final String CL_OPN_Voice_French                      		="CL_OPN_Voice_French";
		public static final String CL_OPN_Voice_Dutch                      			="CL_OPN_Voice_Dutch";
		public static final String CL_OPN_Voice_Polish                      		="CL_OPN_Voice_Polish";
		public static final String CL_OPN_Voice_German                              ="CL_OPN_Voice_German";
		public static final String CL_OPN_Voice_Portuguese                          ="CL_OPN_Voice_Portuguese";
		public static final String CL_OPN_Voice_Russian                             ="CL_OPN_Voice_Russian";
		public static final String CL_OPN_Voice_Czech                               ="CL_OPN_Voice_Czech";
		public static final String CL_OPN_Voice_Slovak                              ="CL_OPN_Voice_Slovak";
		public static final String CL_OPN_Voice_Danish                              ="CL_OPN_Voice_Danish";
		public static final String CL_OPN_Voice_Hungarian                           ="CL_OPN_Voice_Hungarian";
		public static final String CL_OPN_Voice_Vietnamese                          ="CL_OPN_Voice_Vietnamese";
		public static final String CL_OPN_Voice_Swedish                             ="CL_OPN_Voice_Swedish";
		public static final String CL_OPN_Voice_Norwegian                           ="CL_OPN_Voice_Norwegian";
		public static final String CL_OPN_Voice_Italian                             ="CL_OPN_Voice_Italian";
		public static final String CL_OPN_Voice_Thai                                ="CL_OPN_Voice_Thai";
		public static final String CL_OPN_Voice_Greek                               ="CL_OPN_Voice_Greek";
		
		
		
		public static final String CL_OPN_UploadRobotLog	       					="CL_OPN_UploadRobotLog";
		public static final String CL_OPN_LoadTheLog	       						="CL_OPN_LoadTheLog";
		/**
		 * CL_OPN_LoadingTheLog and CL_OPN_LoadTheLog just above it are separate values despite
		 * their similar text.
		 */
		public static final String CL_OPN_LoadingTheLog	       					="CL_OPN_LoadingTheLog";
		public static final String CL_OPN_VolumeControl          					="CL_OPN_VolumeControl";
		public static final String CL_OPN_DisturbTime          						="CL_OPN_DisturbTime";
		public static final String CL_OPN_ErrorNotice          				 	="CL_OPN_ErrorNotice";
		public static final String CL_OPN_MopControl          					 	="CL_OPN_MopControl";
		public static final String CL_OPN_CleanReservation          				="CL_OPN_CleanReservation";
		public static final String CL_OPN_RemainXXXHours          					="CL_OPN_RemainXXXHours";
		/**
		 * CL_OPN_CRD_ClearAllRecord is not the same string as COM_DeleteAllRecord or
		 * CT_ClearCompleted. Each has its own prefix and suffix.
		 */
		public static final String CL_OPN_CRD_ClearAllRecord          			    ="CL_OPN_CRD_ClearAllRecord";
		public static final String CL_OPN_CRD_CleanRecord          					="CL_OPN_CRD_CleanRecord";
		/**
		 * Being plain strings, these levels carry no numeric order. Sorting them with compareTo
		 * gives alphabetical order: CL_OPN_FanMax, CL_OPN_High, CL_OPN_Low, CL_OPN_Middle, since
		 * F, H, L and M follow one another. Any ranking of levels has to be supplied by whatever
		 * code uses them.
		 */
		public static final String CL_OPN_FanMax                					="CL_OPN_FanMax";
		public static final String CL_OPN_Middle                					="CL_OPN_Middle";
		public static final String CL_OPN_Low                  						="CL_OPN_Low";		
		public static final String CL_OPN_High      	    					="CL_OPN_High";
		public static final String CL_OPN_RobotModel      	    				="CL_OPN_RobotModel";
		public static final String CL_OPN_RobotName      	    				="CL_OPN_RobotName";
		public static final String CL_OPN_StandardVersionXXX           			="CL_OPN_StandardVersionXXX";
		public static final String CL_OPN_RemoveRobot          					    ="CL_OPN_RemoveRobot";
		public static final String CL_OPN_NavigateRobot      	                    ="CL_OPN_NavigateRobot";
		public static final String CL_OPN_RobotIP                					="CL_OPN_RobotIP";
		public static final String CL_OPN_SystemUpgrade       					="CL_OPN_SystemUpgrade";
		public static final String CL_OPN_AccessoryRepairAndClean       		="CL_OPN_AccessoryRepairAndClean";
		public static final String CL_OPN_Default                				="CL_OPN_Default";
		public static final String CL_OPN_ResetDuration                			="CL_OPN_ResetDuration";
		public static final String CL_OPN_ChangeVoicePackage         			="CL_OPN_ChangeVoicePackage";
		/**
		 * Entries with the CL_OPN_FUT_ segment are scattered through this group rather than kept
		 * together. Their declaration order has no runtime meaning, so they can be reordered
		 * freely.
		 */
		public static final String CL_OPN_FUT_UpdatedSuccessfully         			="CL_OPN_FUT_UpdatedSuccessfully";
		public static final String CL_OPN_FUT_XXXRobot         						="CL_OPN_FUT_XXXRobot";
		public static final String CL_OPN_FUT_FirmwareVersion        				="CL_OPN_FUT_FirmwareVersion";
		public static final String CL_OPN_FUT_RobotMayReboot         				="CL_OPN_FUT_RobotMayReboot";
		public static final String CL_OPN_FUT_FirmwarUpgrade         				="CL_OPN_FUT_FirmwarUpgrade";
		/**
		 * The CL_OPN_ERR_ entries are distinct from the single CL_ERROR constant under the ERR
		 * banner further down. That constant has no further segment, so it does not share any
		 * CL_OPN_ERR_ prefix.
		 */
		public static final String CL_OPN_ERR_ErrorCause         				 	="CL_OPN_ERR_ErrorCause";
		public static final String CL_OPN_ERR_ErrorDescription          			 ="CL_OPN_ERR_ErrorDescription";
		public static final String CL_OPN_ERR_ErrorDetails          			 	="CL_OPN_ERR_ErrorDetails";
		public static final String CL_OPN_ERR_Solution         						="CL_OPN_ERR_Solution";
		public static final String CL_OPN_ERR_WhetherToDeleteAllNotification		="CL_OPN_ERR_WhetherToDeleteAllNotification";
		/**
		 * The seven weekday constants, MON through SUN, are strings, not an enum. Their source
		 * order gives them no ordinal, and a test such as equals against CL_OPN_AOT_MON is the
		 * only built-in way to tell them apart.
		 */
		public static final String CL_OPN_AOT_MON         							="CL_OPN_AOT_MON";
		public static final String CL_OPN_AOT_TUE         							="CL_OPN_AOT_TUE";
		public static final String CL_OPN_AOT_WED         							="CL_OPN_AOT_WED";
		public static final String CL_OPN_AOT_THU         							="CL_OPN_AOT_THU";
		public static final String CL_OPN_AOT_FRI         							="CL_OPN_AOT_FRI";
		public static final String CL_OPN_AOT_SAT         							="CL_OPN_AOT_SAT";
		public static final String CL_OPN_AOT_SUN         							="CL_OPN_AOT_SUN";
		public static final String CL_OPN_AOT_Repeat         						="CL_OPN_AOT_Repeat";
		/**
		 * CL_OPN_AOT_CleanReservation and CL_OPN_CleanReservation above it end in the same word,
		 * but the extra AOT_ segment makes them different values.
		 */
		public static final String CL_OPN_AOT_CleanReservation         			    ="CL_OPN_AOT_CleanReservation";
		public static final String CL_OPN_AOT_XXXAlreadyHaveReservation         	 ="CL_OPN_AOT_XXXAlreadyHaveReservation";
		public static final String CL_OPN_AOT_PleaseCheckWorkingDay         		 ="CL_OPN_AOT_PleaseCheckWorkingDay";
		public static final String CL_OPN_AOT_NetworkConnectFailed         		 ="CL_OPN_AOT_NetworkConnectFailed";
		public static final String CL_OPN_AOT_YouHaveNotSetReservation         		 ="CL_OPN_AOT_YouHaveNotSetReservation";
		public static final String CL_OPN_AOT_DeleteAllScheduleSetting          	 ="CL_OPN_AOT_DeleteAllScheduleSetting";
		public static final String CL_OPN_DeleteTheSavedMap		                 	 ="CL_OPN_DeleteTheSavedMap";
		public static final String CL_OPN_DeleteMap		                             ="CL_OPN_DeleteMap";
		public static final String CL_OPN_ContactMainUser		                     ="CL_OPN_ContactMainUser";
		public static final String CL_OPN_RobotNameCanNotBeEmpty		        	 ="CL_OPN_RobotNameCanNotBeEmpty";
		public static final String CL_OPN_InputTheRobotName		                	 ="CL_OPN_InputTheRobotName";
		public static final String CL_OPN_Update		                        	 ="CL_OPN_Update";
		public static final String CL_OPN_DeleteMyRobot		                         ="CL_OPN_DeleteMyRobot";
		/**
		 * This entry carries the FUT segment like the earlier firmware entries, even though it is
		 * declared apart from them. Its position in the file does not matter.
		 */
		public static final String CL_OPN_FUT_UpgradeAvailableOnlyInChargingStatus   ="CL_OPN_FUT_UpgradeAvailableOnlyInChargingStatus";
		public static final String CL_OPN_FUT_UpdateFailed		                     ="CL_OPN_FUT_UpdateFailed";
		public static final String CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade   ="CL_OPN_FUT_CanotOperateDuringTheFirmwareUpgrade";
		public static final String CL_OPN_FUT_XXXChargeHint             			 ="CL_OPN_FUT_XXXChargeHint";
		public static final String CL_OPN_FUT_UpgradeXXXModule             			 ="CL_OPN_FUT_UpgradeXXXModule";
		public static final String CL_OPN_FUT_UpdateXXXModuleFailed        			 ="CL_OPN_FUT_UpdateXXXModuleFailed";
		public static final String CL_OPN_FUT_UpdateRequestSentSuccessfully          ="CL_OPN_FUT_UpdateRequestSentSuccessfully";
		public static final String CL_OPN_FUT_UpdateRequestSentFail         		 ="CL_OPN_FUT_UpdateRequestSentFail";
		public static final String CL_OPN_FUT_UpgradingXXXModuleNow         		 ="CL_OPN_FUT_UpgradingXXXModuleNow";
		public static final String CL_OPN_FUT_XXXRobotYYYModeUpdatedSuccessfully    ="CL_OPN_FUT_XXXRobotYYYModeUpdatedSuccessfully";
		
		
		
		
		//***************************************************************************************************	
		//****************************************AOT**********************************************************
		//***************************************************************************************************	
		public static final String CL_AOT_Weekend                          			="CL_AOT_Weekend";
		/**
		 * These entries begin with CL_AOT_, not CL_OPN_AOT_, so they form a separate prefix from
		 * the scheduling entries in the OPN group. A startsWith check on either prefix does not
		 * catch the other.
		 */
		public static final String CL_AOT_Schedule                         			="CL_AOT_Schedule";
		public static final String CL_AOT_Everyday                         			="CL_AOT_Everyday";
		public static final String CL_AOT_WorkingDay                       			="CL_AOT_WorkingDay";
		
		
		
		//***************************************************************************************************	
		//****************************************ERR**********************************************************
		//***************************************************************************************************		
		public static final String CL_ERROR                              				="CL_ERROR";
		
		
		
		//***************************************************************************************************	
		//****************************************CMA**********************************************************
		//***************************************************************************************************		
		public static final String CL_CMA_Flat                              			="CL_CMA_Flat";
		/**
		 * CL_CMA_Cylindrical here and CL_CMA_Cylinder further down are two distinct values. The
		 * same holds for CL_CMA_Flat and CL_CMA_Original: none of them is defined in terms of
		 * another.
		 */
		public static final String CL_CMA_Cylindrical                              	    ="CL_CMA_Cylindrical";
		public static final String CL_CMA_CaptureScreen                      			="CL_CMA_CaptureScreen";
		public static final String CL_CMA_VR                                 			="CL_CMA_VR";
		public static final String CL_CMA_HD                                 			="CL_CMA_HD";
		public static final String CL_CMA_SD                                 			="CL_CMA_SD";
		public static final String CL_CMA_CameraSupport5                                ="CL_CMA_CameraSupport5";
		public static final String CL_CMA_Microphone                                    ="CL_CMA_Microphone";
		public static final String CL_CMA_Original		                                ="CL_CMA_Original";
		public static final String CL_CMA_Cylinder		                                ="CL_CMA_Cylinder";
		public static final String CL_CMA_ScreenSuccessful		                           ="CL_CMA_ScreenSuccessful";
		/**
		 * This entry sits under the CMA banner but its value starts with CL_ScreenShootFailed,
		 * with no CMA segment. Code that selects camera entries by the CL_CMA_ prefix would not
		 * include it.
		 */
		public static final String CL_ScreenShootFailed		                          ="CL_ScreenShootFailed";
		
		//***************************************************************************************************	
		//****************************************CWF**********************************************************
		//***************************************************************************************************	
		
		public static final String CWF_UpgradeFirmware                                 ="CWF_UpgradeFirmware";
		/**
		 * The CWF entries have no CL_ prefix at all. A filter on CL_ therefore skips this whole
		 * group, and the same applies to the LG, CT and MA groups below.
		 */
		public static final String CWF_WiFiIsNameIsTooLong                          ="CWF_WiFiIsNameIsTooLong";
		public static final String CWF_WiFisPasswordIsTooLong                 		="CWF_WiFisPasswordIsTooLong";
		public static final String CWF_ClickConnectRobotWiFi                        ="CWF_ClickConnectRobotWiFi";
		public static final String CWF_ConnectWithRobot                             ="CWF_ConnectWithRobot";
		public static final String CWF_AuthorityOfAPPLocationDoesntOpen             ="CWF_AuthorityOfAPPLocationDoesntOpen";
		public static final String CWF_AuthorityOfGPSDoesntOpenIt                   ="CWF_AuthorityOfGPSDoesntOpenIt";
		public static final String CWF_GPSOrAPPLocationAuthority                    ="CWF_GPSOrAPPLocationAuthority";
		public static final String CWF_ConnectWiFiWithXXX                           ="CWF_ConnectWiFiWithXXX";
		public static final String CWF_DoNotBeingGrantedAuthorityToRevise           ="CWF_DoNotBeingGrantedAuthorityToRevise";
		public static final String CWF_PleaseConnectRobotsWiFi             			="CWF_PleaseConnectRobotsWiFi";
		public static final String CWF_ScanQRCodeToAddRobot                 		="CWF_ScanQRCodeToAddRobot";
		public static final String CWF_CheckResult                 					="CWF_CheckResult";
		public static final String CWF_SearchTheRobot                 				="CWF_SearchTheRobot";
		public static final String CWF_PleasePutTheRobotOnCharging     				="CWF_PleasePutTheRobotOnCharging";
		public static final String CWF_ResetRobot     								="CWF_ResetRobot";
		public static final String CWF_ResetSuccessfully     						="CWF_ResetSuccessfully";
		public static final String CWF_PleaseConnectWiFi     						="CWF_PleaseConnectWiFi";
		public static final String CWF_SendingMessageToRobot     					="CWF_SendingMessageToRobot";
		public static final String CWF_RobotConnnectWithAPPTimedOut     			="CWF_RobotConnnectWithAPPTimedOut";
		public static final String CWF_BindSuccessful     							="CWF_BindSuccessful";
		public static final String CWF_SendingMessageToRobotFailed     				="CWF_SendingMessageToRobotFailed";
		public static final String CWF_PleaseConfirmTheSelectedRobot     			="CWF_PleaseConfirmTheSelectedRobot";
		/**
		 * CWF_TheQRCodeDoesNotDelong and CWF_TheQRCodeDoesNotBelongToRobot further down are
		 * separate values. A check against one will not match the other.
		 */
		public static final String CWF_TheQRCodeDoesNotDelong     					="CWF_TheQRCodeDoesNotDelong";
		public static final String CWF_WiFiPasswordIsWrongPleaseReinput     	    ="CWF_WiFiPasswordIsWrongPleaseReinput";
		public static final String CWF_ConnectRobotsHotspotFailed  		            ="CWF_ConnectRobotsHotspotFailed";
		public static final String CWF_ConnectToInternet  		                    ="CWF_ConnectToInternet";
		public static final String CWF_RobotConnectWithWiFi  		                ="CWF_RobotConnectWithWiFi";		
		public static final String CWF_RobotConnectWithAPP  		                ="CWF_RobotConnectWithAPP";
		public static final String CWF_ConnectingWillLastAbout90Secs  		        ="CWF_ConnectingWillLastAbout90Secs";
		public static final String CWF_RobotDoNotSupport5G  		                ="CWF_RobotDoNotSupport5G";
		public static final String CWF_TheRobotHasError  		                    ="CWF_TheRobotHasError";
		public static final String CWF_AddRobotFailedPleaseTryAgain  		        ="CWF_AddRobotFailedPleaseTryAgain";
		public static final String CWF_MobileMayReminder  		                    ="CWF_MobileMayReminder";
		public static final String CWF_ToConfigureWiFi  		                    ="CWF_ToConfigureWiFi";
		public static final String CWF_FamilyWiFiIsNotStableIt  		            ="CWF_FamilyWiFiIsNotStableIt";
		public static final String CWF_RobotNeedToBeResetThenCanConnnect  		      ="CWF_RobotNeedToBeResetThenCanConnnect";
		public static final String CWF_NetworkIsNotStableAndCauseTheRobotDisconnectedWithServer  ="CWF_NetworkIsNotStableAndCauseTheRobotDisconnectedWithServer";
		public static final String CWF_ConnectToWiFiRouterFailed  		                  ="CWF_ConnectToWiFiRouterFailed";
		public static final String CWF_ConfigureNetwork  		                           ="CWF_ConfigureNetwork";
		public static final String CWF_PleaseConfigureTheWiFi  		                   ="CWF_PleaseConfigureTheWiFi";
		public static final String CWF_CanNotScanForHotspot    		                   ="CWF_CanNotScanForHotspot";
		public static final String CWF_WiFiPermissionsOff    		                   ="CWF_WiFiPermissionsOff";
		/**
		 * The width of the padding before the equals sign varies across this group. Only the
		 * quoted text becomes the value.
		 */
		public static final String CWF_ClickUPGRADEToStartFirmwareUpgrade    		                   ="CWF_ClickUPGRADEToStartFirmwareUpgrade";
		public static final String CWF_RecentlySelected    		                       ="CWF_RecentlySelected";
		public static final String CWF_SelectType    		                           ="CWF_SelectType";
		public static final String CWF_AllType    		                                ="CWF_AllType";
		public static final String CWF_ManualConnection    		                        ="CWF_ManualConnection";
		public static final String CWF_BackToAPP    		                            ="CWF_BackToAPP";
		public static final String CWF_AddRobotFailedWrongCompany		                ="CWF_AddRobotFailedWrongCompany";
		public static final String CWF_DownloadingTheFirmwareToUpgrade    		        ="CWF_DownloadingTheFirmwareToUpgrade";
		public static final String CWF_Downloading    		                            ="CWF_Downloading";
		public static final String CWF_DownloadFailed    		                        ="CWF_DownloadFailed";		
		/**
		 * CWF_AddRobotFailed, CWF_AddRobotFailedPleaseTryAgain and CWF_AddRobotFailedWrongCompany
		 * all start with the same text. A startsWith test on the shortest one would also accept
		 * the other two, whereas equals keeps all three apart.
		 */
		public static final String CWF_AddRobotFailed    		                        ="CWF_AddRobotFailed";
		public static final String CWF_TheQRCodeDoesNotBelongToRobot    		        ="CWF_TheQRCodeDoesNotBelongToRobot";
		public static final String CWF_DownloadSuccessful    		                    ="CWF_DownloadSuccessful";
		public static final String CWF_AutoConnection    		                        ="CWF_AutoConnection";
		public static final String CWF_CheckBelongToCompanyOrNot    		            ="CWF_CheckBelongToCompanyOrNot";
		public static final String CWF_YouDoNotConnectWithWiFiOfXXXRobot    		    ="CWF_YouDoNotConnectWithWiFiOfXXXRobot";
		
		
		
		//***************************************************************************************************	
		//****************************************LG**********************************************************
		//***************************************************************************************************	
		public static final String LG_PleaseInputAccount                         	="LG_PleaseInputAccount";
		/**
		 * The LG entries start with LG_ only. Like the CWF group, they lack the CL_ segment.
		 */
		public static final String LG_PleaseInputPassword                         	="LG_PleaseInputPassword";
		public static final String LG_PasswordDiffent                         	   ="LG_PasswordDiffent";
		public static final String LG_WrongPasswordFormat                         	="LG_WrongPasswordFormat";
		public static final String LG_RegisterPhone                         		="LG_RegisterPhone";
		public static final String LG_RegisterEmail                                 ="LG_RegisterEmail";
		public static final String LG_Login                                  		="LG_Login";
		public static final String LG_LoginOrNot                                    ="LG_LoginOrNot";
		public static final String LG_Register                                      ="LG_Register";
		public static final String LG_ConfirmPrivacyPolicy                          ="LG_ConfirmPrivacyPolicy";
		public static final String LG_IAgreePrivacy                                 ="LG_IAgreePrivacy";
		public static final String LG_PrivatePolicy                                 ="LG_PrivatePolicy";
		public static final String LG_PleaseInputPasswordAgain                    	="LG_PleaseInputPasswordAgain";
		public static final String LG_Area                                 			="LG_Area";
		public static final String LG_PleaseSelectRegion                            ="LG_PleaseSelectRegion";
		/**
		 * LG_US, LG_Asia and LG_CN are region values in this group, while CT_Europe lives under
		 * the CT prefix. A lookup keyed on the LG_ prefix alone would not find CT_Europe.
		 */
		public static final String LG_US                                 			="LG_US";
		public static final String LG_Asia                                 			="LG_Asia";
		public static final String LG_SelectRegion                                  ="LG_SelectRegion";
		public static final String LG_Welcome                                  		="LG_Welcome";
		public static final String LG_AccountWrong                                  ="LG_AccountWrong";
		public static final String LG_Password                                 		="LG_Password";
		public static final String LG_PleaseInputPhone                             	="LG_PleaseInputPhone";
		public static final String LG_PhoneSupportNumber                            ="LG_PhoneSupportNumber";
		public static final String LG_CN                                  			="LG_CN";
		public static final String LG_SecuritySent                                  ="LG_SecuritySent";
		public static final String LG_PleaseInputSecurity                           ="LG_PleaseInputSecurity";
		public static final String LG_SelectAreaHint                                ="LG_SelectAreaHint";
		public static final String LG_UserCanNotEmpty                               ="LG_UserCanNotEmpty";
		public static final String LG_MainboxFormatIsNotCorrect                     ="LG_MainboxFormatIsNotCorrect";
		
		
		//***************************************************************************************************	
		//****************************************CT**********************************************************
		//***************************************************************************************************	
		public static final String CT_Setting                      	     ="CT_Setting";
		/**
		 * The CT group mixes language names, account and profile fields, sharing entries and
		 * feedback entries under one prefix. Nothing below the prefix separates these kinds at
		 * runtime.
		 */
		public static final String CT_Profile                      	     ="CT_Profile";
		public static final String CT_SharedRobot                		 ="CT_SharedRobot";
		public static final String CT_Languages                          ="CT_Languages";
		/**
		 * Each language here is its own string. The value is the spelling of the field name,
		 * character for character, so any change to that spelling produces a new, non-matching
		 * value.
		 */
		public static final String CT_ChineseSimplified           	     ="CT_ChineseSimplified";
		public static final String CT_TraditChinese                      ="CT_TraditChinese";
		public static final String CT_Engish          				     ="CT_Engish";
		public static final String CT_Espanol          				     ="CT_Espanol";
		public static final String CT_Francais          				 ="CT_Francais";
		public static final String CT_Deutsch          				     ="CT_Deutsch";
		public static final String CT_Dutch          			         ="CT_Dutch";
		public static final String CT_Czech          			         ="CT_Czech";
		public static final String CT_Slovak          			         ="CT_Slovak";
		public static final String CT_Hungarian          			     ="CT_Hungarian";
		public static final String CT_Denish          			         ="CT_Denish";
		public static final String CT_Swedish          			         ="CT_Swedish";
		public static final String CT_Norwegian          			     ="CT_Norwegian";
		public static final String CT_Lingua                              ="CT_Lingua";
		public static final String CT_Japanise          			     ="CT_Japanise";
		public static final String CT_Portuguese          			     ="CT_Portuguese";
		public static final String CT_Korean          			     	 ="CT_Korean";
		public static final String CT_Russian          			     	 ="CT_Russian";
		public static final String CT_Polish          			     	 ="CT_Polish";
		public static final String CT_Tailandes          			     ="CT_Tailandes";
		public static final String CT_Greek          			     	 ="CT_Greek";
		public static final String CT_TiengViet          			     ="CT_TiengViet";
		/**
		 * CT_LAN_tr and CL_OPN_Voice_tr both end in lower-case tr but differ in prefix, so they
		 * are unequal.
		 */
		public static final String CT_LAN_tr          			     	 ="CT_LAN_tr";
		
		
		
		
		/**
		 * The blank lines above only separate the language entries visually from the account
		 * entries that follow. Both sets remain plain CT_ fields of the same class.
		 */
		public static final String CT_Account           				 ="CT_Account";
		public static final String CT_ReviseAccount                      ="CT_ReviseAccount";
		public static final String CT_Me                      			 ="CT_Me";
		public static final String CT_Nickname                      	 ="CT_Nickname";
		public static final String CT_Birthday                  	     ="CT_Birthday";
		public static final String CT_Gender                  	         ="CT_Gender";
		public static final String CT_FaultNotificationReminder          ="CT_FaultNotificationReminder";
		public static final String CT_ChangePassword                  	 ="CT_ChangePassword";
		public static final String CT_UpdateAutomatically                ="CT_UpdateAutomatically";
		public static final String CT_ClearCookies                  	 ="CT_ClearCookies";
		public static final String CT_FindBackAccount                  	 ="CT_FindBackAccount";
		public static final String CT_ForgotPassword                  	 ="CT_ForgotPassword";
		public static final String CT_Logout                  	 		 ="CT_Logout";
		public static final String CT_ChangePhone                  		 ="CT_ChangePhone";
		public static final String CT_InputMailbox                  	 ="CT_InputMailbox";
		public static final String CT_NewPhone                  	     ="CT_NewPhone";
		public static final String CT_NewEmail                  	     ="CT_NewEmail";
		public static final String CT_EMail                  	         ="CT_EMail";
		public static final String CT_ProfilePhone                  	 ="CT_ProfilePhone";
		public static final String CT_Male                   			 ="CT_Male";
		public static final String CT_Female                   			 ="CT_Female";
		public static final String CT_OriginalPassword                   ="CT_OriginalPassword";
		public static final String CT_InputOriginalPassword              ="CT_InputOriginalPassword";
		public static final String CT_InputNewPassword                   ="CT_InputNewPassword";
		public static final String CT_ConfirmPassword                    ="CT_ConfirmPassword";
		public static final String CT_DeleteAccount                   	 ="CT_DeleteAccount";
		public static final String CT_Clear                   			 ="CT_Clear";
		public static final String CT_DeleteAccountHint                  ="CT_DeleteAccountHint";
		public static final String CT_SelectDate                   		 ="CT_SelectDate";
		public static final String CT_Year                   			 ="CT_Year";
		public static final String CT_Month                   			 ="CT_Month";
		public static final String CT_Day                   			 ="CT_Day";
		public static final String CT_SelectCountry                   	 ="CT_SelectCountry";
		public static final String CT_DoYouNeedToRemoveTheSharedRobot    ="CT_DoYouNeedToRemoveTheSharedRobot";
		public static final String CT_RobotICanShare                   	 ="CT_RobotICanShare";
		public static final String CT_RobotIAccepted                   	 ="CT_RobotIAccepted";
		public static final String CT_InputAccountYouShare                   		 ="CT_InputAccountYouShare";
		public static final String CT_Accept                   			 ="CT_Accept";
		public static final String CT_Status                   			 ="CT_Status";
		public static final String CT_Date                   			 ="CT_Date";
		public static final String CT_Deny                   			 ="CT_Deny";
		public static final String CT_ShareToAnyoneYet                   ="CT_ShareToAnyoneYet";
		public static final String CT_YouCantShareTheRobotToYourself      ="CT_YouCantShareTheRobotToYourself";
		public static final String CT_Processed                   		 ="CT_Processed";
		/**
		 * CT_PasswordDiffentInput and LG_PasswordDiffent are two different strings under different
		 * prefixes. Neither is an alias for the other.
		 */
		public static final String CT_PasswordDiffentInput               ="CT_PasswordDiffentInput";
		public static final String CT_Waiting                   		 ="CT_Waiting";
		public static final String CT_NoRobotCanShare                    ="CT_NoRobotCanShare";
		public static final String CT_Info                   		         ="CT_Info";
		public static final String CT_NoRobotCanBeAccepted               ="CT_NoRobotCanBeAccepted";
		public static final String CT_PhoneNumber                   	 ="CT_PhoneNumber";
		public static final String CT_SecurityCode                   	 ="CT_SecurityCode";
		public static final String CT_PleaseSelectDate                   ="CT_PleaseSelectDate";
		public static final String CT_PleaseSelectCountry                ="CT_PleaseSelectCountry";
		public static final String CT_CheckNewVersion                    ="CT_CheckNewVersion";
		public static final String CT_NewestVersion                    	 ="CT_NewestVersion";
		public static final String CT_CustomerService                    ="CT_CustomerService";
		public static final String CT_NewPassword                    	 ="CT_NewPassword";
		/**
		 * The equals sign sits right after the name here with no padding. This changes nothing;
		 * the field is still an ordinary String constant.
		 */
		public static final String CT_NewPasswordCanNotSameAsPreviousPassword=	"CT_NewPasswordCanNotSameAsPreviousPassword";
		public static final String CT_FAQ                    			 ="CT_FAQ";
		public static final String CT_NeedToCallCustomerServiceHotlineXXX="CT_NeedToCallCustomerServiceHotlineXXX";
		public static final String CT_InformationNotification            ="CT_InformationNotification";
		public static final String CT_RetrieveEmail                   ="CT_RetrieveEmail";
		public static final String CT_RetrievePhoneNum                   ="CT_RetrievePhoneNum";
		public static final String CT_LocalPictures                   ="CT_LocalPictures";
		public static final String CT_TakePicture                    ="CT_TakePicture";
		public static final String CT_SubmitPictureHint                    ="CT_SubmitPictureHint";
		public static final String CT_ServiceFeedback                    ="CT_ServiceFeedback";
		public static final String CT_ProblemSubject                    ="CT_ProblemSubject";
		public static final String CT_PleaseInputTheProblemSubject                    ="CT_PleaseInputTheProblemSubject";
		public static final String CT_ProblemDetail                    ="CT_ProblemDetail";
		/**
		 * CT_ProblemDetails differs from CT_ProblemDetail above it only by the final s. The two
		 * are not interchangeable under exact comparison.
		 */
		public static final String CT_ProblemDetails                    ="CT_ProblemDetails";
		public static final String CT_PleaseInputTheProblemDetails                    ="CT_PleaseInputTheProblemDetails";
		public static final String CT_Problem                    ="CT_Problem";
		public static final String CT_Europe                    ="CT_Europe";
		public static final String CT_NeedToSwitchToXXX                    ="CT_NeedToSwitchToXXX";
		public static final String CT_FeedbackPhone                        ="CT_FeedbackPhone";
		public static final String CT_FeedbackEmail                    ="CT_FeedbackEmail";
		public static final String CT_DeleteAllFeedback                    ="CT_DeleteAllFeedback";
		public static final String CT_ProblemFeedback                    ="CT_ProblemFeedback";
		public static final String CT_FeedbackList                    ="CT_FeedbackList";
		public static final String CT_ClearCompleted                 ="CT_ClearCompleted";
		public static final String CT_CurrentVersion                 ="CT_CurrentVersion";
		/**
		 * CT_CurrentVersion and CT_CurrentVersionNum are separate values even though one name
		 * extends the other. The same holds for their values.
		 */
		public static final String CT_CurrentVersionNum              ="CT_CurrentVersionNum";
		/**
		 * Unlike its neighbours, this value is not its own name. It is the text of
		 * CT_CheckNewVersion followed by a space and a colon, so it equals neither
		 * CT_CurrentVersionNum1 as a word nor CT_CheckNewVersion. For example, "CT_CheckNewVersion
		 * :".equals("CT_CheckNewVersion") is false.
		 */
		public static final String CT_CurrentVersionNum1             ="CT_CheckNewVersion :";
		public static final String CT_Country                        ="CT_Country";
		public static final String CT_ContactAddress                 ="CT_ContactAddress";
		public static final String CT_CancelSharingTheRobotToXXXUser ="CT_CancelSharingTheRobotToXXXUser";		
		public static final String CT_InstructionVideo                 ="CT_InstructionVideo";		
		public static final String CT_InstructionForXXX                 ="CT_InstructionForXXX";		
		public static final String CT_InstructionManual                 ="CT_InstructionManual";
		public static final String CT_InstructionManualBook                 ="CT_InstructionManualBook";
		

		
		//***************************************************************************************************	
		//****************************************MA**********************************************************
		//***************************************************************************************************	
		public static final String MA_PleaseLoginIfHaveAccount                      ="MA_PleaseLoginIfHaveAccount";
		/**
		 * The MA entries share only the MA_ prefix. They are independent of the similarly named
		 * COM_ entries.
		 */
		public static final String MA_MyRobot                      					="MA_MyRobot";
		public static final String MA_MySmartDevice                      			="MA_MySmartDevice";
		public static final String MA_OnLineMall                      				="MA_OnLineMall";
		public static final String MA_Scan                      			 		="MA_Scan";
		public static final String MA_NoConfiguredProduct                      		="MA_NoConfiguredProduct";
		/**
		 * MA_Updating and COM_Updating are different strings, so one cannot be tested with the
		 * other.
		 */
		public static final String MA_Updating                       		 		="MA_Updating";
		/**
		 * The value ends in lower-case line while the field name ends in Line. Java string
		 * comparison is case-sensitive, so "MA_Line".equals(MA_Line) is false. Any text matched
		 * against this constant must use the lower-case spelling.
		 */
		public static final String MA_Line                       		 			="MA_line";
		public static final String MA_Online                       		   			="MA_Online";
		public static final String MA_ReturnToInitialPage                      		="MA_ReturnToInitialPage";
		public static final String MA_IsReturnToInitialPage                         ="MA_IsReturnToInitialPage";
		
		
		
		//***************************************************************************************************	
		//****************************************MAP**********************************************************
		//***************************************************************************************************	
		public static final String CL_Map_Start                         			="CL_Map_Start";
		/**
		 * CL_Map_Start above uses mixed-case Map, while this entry and the rest of the group use
		 * upper-case MAP. A prefix test for CL_MAP_ therefore does not match CL_Map_Start.
		 */
		public static final String CL_MAP_NeedToDownload                         	="CL_MAP_NeedToDownload";
		public static final String CL_MAP_ConfigureFirst                         	="CL_MAP_ConfigureFirst";
		public static final String CL_MAP_RobotNavigateMapFailed                 	="CL_MAP_RobotNavigateMapFailed";
		public static final String CL_MAP_UserCanNotConfigure                 	    ="CL_MAP_UserCanNotConfigure";
		public static final String CL_MAP_AddAForbiddenArea                 	    ="CL_MAP_AddAForbiddenArea";
		public static final String CL_MAP_AddACleaningArea                 	        ="CL_MAP_AddACleaningArea";
		public static final String CL_MAP_StartCleaning                 	        ="CL_MAP_StartCleaning";
		public static final String CL_MAP_StopCleaning                 	        	="CL_MAP_StopCleaning";
		public static final String CL_MAP_SuspendCleaning                 	        ="CL_MAP_SuspendCleaning";
		public static final String CL_MAP_SuctionControl                 	        ="CL_MAP_SuctionControl";
		public static final String CL_MAP_AsForbiddenArea                 	        ="CL_MAP_AsForbiddenArea";
		public static final String CL_MAP_Forbidden                 	            ="CL_MAP_Forbidden";
		public static final String CL_MAP_CleaningArea                 	            ="CL_MAP_CleaningArea";
		public static final String CL_MAP_UsingWrongChargingBase           	        ="CL_MAP_UsingWrongChargingBase";
		/**
		 * Although they sit under the MAP banner, the entries from here to CL_Close begin with CL_
		 * only, with no MAP segment. Prefix-based grouping places them outside the map entries.
		 */
		public static final String CL_PleaseStartTheRobot           	        ="CL_PleaseStartTheRobot";
		public static final String CL_RobotConnectedFailed           	        ="CL_RobotConnectedFailed";
		public static final String CL_UnbindTheRobot           	        ="CL_UnbindTheRobot";
		public static final String CL_RobotIsOffine           	        ="CL_RobotIsOffine";
		public static final String CL_RobotHasProblem           	        ="CL_RobotHasProblem";
		public static final String CL_Close           	        ="CL_Close";
		public static final String CL_MAP_StartTime                        ="CL_MAP_StartTime";
		public static final String CL_MAP_EndTime                          ="CL_MAP_EndTime";
		/**
		 * The CL_WIN_ entries share the MAP banner but form their own prefix. Their values contain
		 * no MAP segment.
		 */
		public static final String CL_WIN_CleanTheDevice                  				 ="CL_WIN_CleanTheDevice";
		public static final String CL_WIN_CleaningMethod                                 ="CL_WIN_CleaningMethod";
		public static final String CL_WIN_Spot                   				 		 ="CL_WIN_Spot";
		public static final String CL_WIN_RightArea                   				     ="CL_WIN_RightArea";
		public static final String CL_WIN_StopCleaning                   				 ="CL_WIN_StopCleaning";
		/**
		 * CL_WIN_Stotp and CL_WIN_StopCleaning above it are separate values. CL_MAP_StopCleaning
		 * is a third one, distinct from both.
		 */
		public static final String CL_WIN_Stotp                   				 		 ="CL_WIN_Stotp";
		public static final String CL_WIN_TurnOnThePower                 			 ="CL_WIN_TurnOnThePower";
		public static final String CL_WIN_ZMode                   				     	 ="CL_WIN_ZMode";
		public static final String CL_WIN_NMode                   				         ="CL_WIN_NMode";
		public static final String CL_WIN_StartCleaning                   				 ="CL_WIN_StartCleaning";
		public static final String CL_WIN_ClickCleaning           				 		 ="CL_WIN_ClickCleaning";
		public static final String CL_DeleteCleaningRecord                          	="CL_DeleteCleaningRecord";
		public static final String CL_CleanDuration                                      ="CL_CleanDuration";
		/**
		 * CL_CleaningArea here and CL_MAP_CleaningArea further up differ by the MAP_ segment, so
		 * they are not equal strings.
		 */
		public static final String CL_CleaningArea                                       ="CL_CleaningArea";
		public static final String CL_Pause                                              ="CL_Pause";
		public static final String CL_Quit                                               ="CL_Quit";
		public static final String CL_Start                                              ="CL_Start";
		/**
		 * CL_UpgradeXXXModuleSuccessful has no OPN or FUT segment, so it is a different value from
		 * the CL_OPN_FUT_ module entries.
		 */
		public static final String CL_UpgradeXXXModuleSuccessful                         ="CL_UpgradeXXXModuleSuccessful";
		
		
		/**
		 * Java identifiers may contain any Unicode letters, so this field name is legal just as
		 * its value is. Both survive compilation only if javac reads the source with the encoding
		 * the file was saved in. A mismatch garbles the identifier and the string, and every class
		 * that names this field must then be compiled the same way.
		 */
		public static final String 没有发现语言包 = "没有发现语言包";
		
	
}
